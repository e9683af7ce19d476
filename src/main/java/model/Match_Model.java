/*
 * Pairs a status flag with a list of Match. Unlike Bet_Model, the list stays null until setMatch
 * is called.
 */
package model;

import java.util.List;

public class Match_Model {

    private boolean status;
    private List<Match> match;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<Match> getMatch() {
        return match;
    }

    public void setMatch(List<Match> match) {
        this.match = match;
    }
}
