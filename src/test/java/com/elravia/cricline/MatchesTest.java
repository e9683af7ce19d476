/*
 * Checks the Live, Upcoming and Recent lists and the live score screen del against the backend's
 * matches data file. Each list screen is started fresh and waited on until its adapter is set.
 * Rows are then built straight from the adapter rather than from laid-out children. The last test
 * swaps in a backend with a cut-down file to check the empty-list message.
 */
package com.elravia.cricline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MatchesTest extends AppTest {

    private static ListView listOf(Class<? extends Activity> screen) throws Exception {
        ListView list = Robolectric.setupActivity(screen).findViewById(R.id.listView);
        // The adapter is not set right away, so the test waits for it on the main looper.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String rowText(ListView list, int row, int id) {
        // getView with a null convertView inflates a new row on every call, so reading a row does
        // not depend on layout.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void liveMatchesAlternateRowsAndOpenTheScore() throws Exception {
        ListView list = listOf(Live.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("India Vs Australia", rowText(list, 0, R.id.match_nme));
        assertEquals("Mumbai", rowText(list, 0, R.id.location));
        assertEquals("2026-12-16", rowText(list, 0, R.id.exam_date1));
        assertEquals("England Vs New Zealand", rowText(list, 1, R.id.match_nme));
        // Backgrounds alternate: row 0 uses custom_row and row 1 uses custom_rowdark.
        assertEquals(R.drawable.custom_row,
                shadowOf(list.getAdapter().getView(0, null, list).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.custom_rowdark,
                shadowOf(list.getAdapter().getView(1, null, list).getBackground()).getCreatedFromResId());

        // Tapping row 1 starts del with that row's match id passed as the string "2".
        list.getAdapter().getView(1, null, list).performClick();
        Intent score = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(del.class.getName(), score.getComponent().getClassName());
        assertEquals("2", score.getStringExtra("match_id"));
    }

    @Test
    public void liveScoreFillsEveryField() throws Exception {
        ActivityController<del> first = Robolectric.buildActivity(del.class, new Intent().putExtra("match_id", "1"));
        del screen = first.setup().get();
        TextView name = screen.findViewById(R.id.nme);
        // The name field is empty until the score reply is shown, so the test waits for any text.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("India\t Vs\tAustralia", name.getText().toString());
        int[] ids = {R.id.matchname, R.id.runs, R.id.overs, R.id.target, R.id.player1, R.id.player2, R.id.red,
                R.id.blue, R.id.sec1, R.id.sec2, R.id.sec3, R.id.lambi1, R.id.lambi2, R.id.lambi3, R.id.need,
                R.id.remaining};
        // Expected texts, in the same order as ids above.
        String[] shown = {"India", "182/4", "32.3", "0/0", "Kohli 74", "Pandya 12", "45", "47", "160", "165", "35",
                "280", "290", "300", "0", "0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
        TextView prediction = screen.findViewById(R.id.pred);
        assertEquals("", prediction.getText().toString());
        // Match 1 has no prediction text and shows the logo background instead; match 2 shows a
        // team name.
        assertEquals(R.drawable.logo_cricket, shadowOf(prediction.getBackground()).getCreatedFromResId());

        ActivityController<del> second = Robolectric.buildActivity(del.class, new Intent().putExtra("match_id", "2"));
        TextView otherPrediction = second.setup().get().findViewById(R.id.pred);
        waitFor(() -> otherPrediction.getText().toString().equals("England"));

        // Leaving the screens stops their refresh: nothing more reaches the main looper.
        first.destroy();
        second.destroy();
        // Three rounds of idling and sleeping drain any reply already in flight. The final 1200 ms
        // wait gives a refresh that was still running time to post again, so an idle looper
        // afterwards shows nothing is left.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void upcomingMatchesAreListed() throws Exception {
        ListView list = listOf(Upcoming.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("South Africa Vs Pakistan", rowText(list, 0, R.id.match_nme));
        assertEquals("Colombo", rowText(list, 1, R.id.location));
    }

    @Test
    public void recentMatchesShowTheirSummaryAndRefresh() throws Exception {
        ListView list = listOf(Recent.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("India Vs England", rowText(list, 0, R.id.match_nme));
        assertEquals("Australia won by 60 runs", rowText(list, 1, R.id.summery));
        Activity screen = (Activity) list.getContext();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.Refresh));
        assertEquals(Recent.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noMatchesOfAKindToastsTheMessage() throws Exception {
        Path data = Files.createTempFile("matches", ".tsv");
        // Keeps only the first two lines of the data file; as the assertions show, these hold no
        // live match.
        Files.write(data, Files.readAllLines(Paths.get("stubs/server/matches.tsv")).subList(0, 2));
        // useBackend points the proxy at this new backend. The finally block stops it and restores
        // the class backend's port, so later tests reach the full data again.
        Backend empty = useBackend(data.toString());
        try {
            ListView list = listOf(Live.class);
            assertEquals(0, list.getAdapter().getCount());
            // An empty result leaves a zero-row adapter and shows the server's message as a toast.
            assertEquals("No live matches", ShadowToast.getTextOfLatestToast());
        } finally {
            empty.stop();
            System.setProperty("http.proxyPort", "" + backend.port());
        }
    }
}
