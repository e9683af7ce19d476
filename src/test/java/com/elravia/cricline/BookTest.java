/*
 * Exercises the offline betting book against a real MyDataBase: listing, opening and deleting
 * matches, adding a match, showing each bet's result per outcome, adding a bet with its checks,
 * and deleting a bet. Matches are inserted directly, then opened by writing the same preference
 * keys a tap in Match_RVAdapter writes. Screens are laid out by hand so RecyclerView rows exist to
 * read and click.
 */
package com.elravia.cricline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DB.MyDataBase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import model.Bet;
import model.Match;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import helper.SPHelper;

public class BookTest extends AppTest {

    /**
     * addMatchRefusesAnEmptyFieldAndSaves expects no stored match at its start, so each test
     * begins with an empty store.
     */
    private final MyDataBase db = new MyDataBase(app());

    private static RecyclerView rows(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Measuring and laying out at a fixed 480 by 1600 size makes the RecyclerView create its
        // row views now, so getChildCount and getChildAt have rows to return; the height fits the
        // few rows any test adds.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Presses the positive button of the newest dialog, then idles the main looper so the
        // delete, the toast and the list update run before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openMatch(String team1, String team2) {
        // As bookListsMatchesOpensBetsAndDeletes shows, showMatch returns matches in insertion
        // order, so the last entry is the one just inserted.
        db.insertMatch("Final", team1, team2);
        List<Match> matches = db.showMatch().getMatch();
        // Same keys and formats as a row tap, so Bets and AddBet treat this match as the open one.
        SPHelper.setSP(app(), "Match_ID", "" + matches.get(matches.size() - 1).getID());
        SPHelper.setSP(app(), "TEAM1", team1);
        SPHelper.setSP(app(), "TEAM2", team2);
    }

    private Bets betsScreen() {
        // Supplies the team names as extras, as a row tap does.
        return Robolectric.buildActivity(Bets.class, new Intent().putExtra("team1", "CSK").putExtra("team2", "MI"))
                .setup().get();
    }

    @Test
    public void bookListsMatchesOpensBetsAndDeletes() {
        db.insertMatch("IPL Final", "CSK", "MI");
        db.insertMatch("Asia Cup", "IND", "PAK");
        Book screen = Robolectric.setupActivity(Book.class);
        RecyclerView rv = rows(screen);
        // Two inserts give two rows, in insertion order.
        assertEquals(2, rv.getChildCount());
        assertEquals("IPL Final", text(rv.getChildAt(0), R.id.match_nme));
        assertEquals("PAK", text(rv.getChildAt(1), R.id.team22));

        // The tap writes Match_ID, TEAM1 and TEAM2 and starts Bets; the asserts check both the
        // intent and the preferences.
        rv.getChildAt(0).performClick();
        Intent bets = shadowOf(screen).getNextStartedActivity();
        assertEquals(Bets.class.getName(), bets.getComponent().getClassName());
        assertEquals("MI", bets.getStringExtra("team2"));
        assertEquals("" + db.showMatch().getMatch().get(0).getID(), SPHelper.getSP(app(), "Match_ID"));
        assertEquals("CSK", SPHelper.getSP(app(), "TEAM1"));

        // A long press on the second row opens the confirm dialog; confirming removes that match
        // from storage and from the list.
        rv.getChildAt(1).performLongClick();
        assertEquals("Do You Want To Delete Match?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();
        assertEquals("Match Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.showMatch().getMatch().size());
        // rows lays the screen out again, so the count reflects the redraw after the delete.
        assertEquals(1, rows(screen).getChildCount());

        // On Book, the add_match menu item starts AddMatch.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.add_match));
        assertEquals(AddMatch.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addMatchRefusesAnEmptyFieldAndSaves() {
        AddMatch screen = Robolectric.setupActivity(AddMatch.class);
        EditText tour = screen.findViewById(R.id.tournament);
        // The save button is found by position: it is the fourth child of the form that holds the
        // tournament field.
        View save = ((ViewGroup) tour.getParent()).getChildAt(3);
        tour.setText("World Cup");
        ((EditText) screen.findViewById(R.id.team1)).setText("AUS");
        // With tournament and team1 filled and team2 empty, save is refused and nothing is stored.
        save.performClick();
        assertEquals("Fields Cannot Be Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(db.showMatch().getMatch().isEmpty());
        // An empty store still reports status true.
        assertTrue(db.showMatch().isStatus());

        ((EditText) screen.findViewById(R.id.team2)).setText("ENG");
        save.performClick();
        assertEquals("Match Added SuccessFully", ShadowToast.getTextOfLatestToast());
        // After a save, AddMatch starts Book, and a fresh Book lists the new match.
        assertEquals(Book.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ENG", text(rows(Robolectric.setupActivity(Book.class)).getChildAt(0), R.id.team22));
    }

    @Test
    public void betsShowProfitAndLossForEachOutcome() {
        openMatch("CSK", "MI");
        int match = Integer.parseInt(SPHelper.getSP(app(), "Match_ID"));
        db.insertBet(match, "CSK", "Back", 2.5, 100.0);
        db.insertBet(match, "CSK", "Lay", 2.5, 100.0);
        db.insertBet(match, "MI", "Back", 3.0, 50.0);
        db.insertBet(match, "MI", "Lay", 3.0, 50.0);
        Bets screen = betsScreen();
        assertEquals("CSK", ((TextView) screen.findViewById(R.id.team11)).getText().toString());
        assertEquals("MI", ((TextView) screen.findViewById(R.id.team22)).getText().toString());
        RecyclerView rv = rows(screen);
        String[][] shown = {{"CSK", " 150.0", " -100.0"}, {"CSK", " -150.0", " 100.0"},
                {"MI", " -50.0", " 100.0"}, {"MI", " 50.0", " -100.0"}};
        for (int i = 0; i < shown.length; i++) {
            View row = rv.getChildAt(i);
            assertEquals(shown[i][0], text(row, R.id.team11));
            assertEquals(shown[i][1], text(row, R.id.Profit));
            assertEquals(shown[i][2], text(row, R.id.Loss));
        }
        assertEquals("Odd: 2.5", text(rv.getChildAt(0), R.id.odds));
        assertEquals("Stake: 100.0", text(rv.getChildAt(0), R.id.stake));

        // On Bets, the same add_match menu id starts AddBet and passes the teams on.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.add_match));
        Intent addBet = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddBet.class.getName(), addBet.getComponent().getClassName());
        assertEquals("CSK", addBet.getStringExtra("team1"));
    }

    @Test
    public void addBetRefusesPlaceholdersAndSaves() {
        openMatch("CSK", "MI");
        AddBet screen = Robolectric.buildActivity(AddBet.class,
                new Intent().putExtra("team1", "CSK").putExtra("team2", "MI")).setup().get();
        Spinner team = screen.findViewById(R.id.spteam);
        Spinner action = screen.findViewById(R.id.spaction);
        // Position 2 holds the second team and Lay. With both spinners left at their first item,
        // save is refused even though odds and stake are filled.
        assertEquals("MI", team.getItemAtPosition(2));
        assertEquals("Lay", action.getItemAtPosition(2));
        // The save button is the fifth child of the spinners' parent.
        View save = ((ViewGroup) team.getParent()).getChildAt(4);
        ((EditText) screen.findViewById(R.id.odds)).setText("1.8");
        ((EditText) screen.findViewById(R.id.stack_amount)).setText("200");
        save.performClick();
        assertEquals("Fields Cannot Be Empty", ShadowToast.getTextOfLatestToast());

        team.setSelection(2);
        action.setSelection(2);
        ((EditText) screen.findViewById(R.id.odds)).setText("");
        save.performClick();
        assertEquals("Fields Cannot Be Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.odds)).setText(".");
        save.performClick();
        assertEquals("Enter Valid Odds And Stake", ShadowToast.getTextOfLatestToast());
        int match = Integer.parseInt(SPHelper.getSP(app(), "Match_ID"));
        assertTrue(db.showBet(match).getBets().isEmpty());

        ((EditText) screen.findViewById(R.id.odds)).setText("1.8");
        // MI Lay at 1.8 with stake 200 gives +200 if CSK wins and -(0.8×200) = -160 if MI wins,
        // which the next lines check.
        save.performClick();
        assertEquals("Bet Added SuccessFully", ShadowToast.getTextOfLatestToast());
        assertEquals(Bets.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Built without extras; the rows come from the Match_ID stored in preferences.
        View row = rows(Robolectric.setupActivity(Bets.class)).getChildAt(0);
        assertEquals("MI", text(row, R.id.team11));
        assertEquals(" -160.0", text(row, R.id.Loss));
    }

    @Test
    public void deletedBetLeavesTheListAndTheDatabase() {
        openMatch("CSK", "MI");
        int match = Integer.parseInt(SPHelper.getSP(app(), "Match_ID"));
        db.insertBet(match, "CSK", "Back", 2.0, 10.0);
        db.insertBet(match, "MI", "Lay", 4.0, 30.0);
        RecyclerView rv = rows(betsScreen());
        // Deletes the first bet (CSK), leaving only the MI bet in the store.
        rv.getChildAt(0).performLongClick();
        assertEquals("Do You Want To Delete Bet?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();
        assertEquals("Bet Deleted Successfully", ShadowToast.getTextOfLatestToast());
        List<Bet> left = db.showBet(match).getBets();
        assertEquals(1, left.size());
        assertEquals("MI", left.get(0).getTeam());
        // Lays the same screen out again so the count reflects the removal.
        rv = rows((Activity) rv.getContext());
        assertEquals(1, rv.getChildCount());
        assertEquals("MI", text(rv.getChildAt(0), R.id.team11));
    }
}
