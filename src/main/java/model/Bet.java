/*
 * Holds one stored bet: its id, the match it belongs to, the team, the action, the odds and the
 * stake. The tests use "Back" and "Lay" as actions.
 */
package model;

public class Bet {

    private int id;
    /**
     * Has a setter but no getter, so a match id can be put on a Bet but not read back from it.
     */
    private int match_id;
    private String team;
    private String action;
    private double odds;
    private double stakeAmmount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public double getOdds() {
        return odds;
    }

    public void setOdds(double odds) {
        this.odds = odds;
    }

    public double getStakeAmmount() {
        return stakeAmmount;
    }

    public void setStakeAmmount(double stakeAmmount) {
        this.stakeAmmount = stakeAmmount;
    }
}
