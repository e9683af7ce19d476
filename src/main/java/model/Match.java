/*
 * A plain record of one saved match: a numeric ID, a name and two team names, which
 * Match_RVAdapter shows per row and copies into preferences on a tap.
 */
package model;

public class Match {

    private int ID;
    private String matchName;
    private String team1;
    private String team2;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }
}
