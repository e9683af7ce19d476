/*
 * Wraps a list of Bet with a status flag. The list starts empty, so getBets returns null only
 * after setBets(null).
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class Bet_Model {

    private boolean status;
    private List<Bet> bets = new ArrayList<>();

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<Bet> getBets() {
        return bets;
    }

    public void setBets(List<Bet> bets) {
        this.bets = bets;
    }
}
