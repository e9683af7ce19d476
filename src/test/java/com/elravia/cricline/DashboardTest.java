/*
 * Drives Dashboard and Service against the backend. It covers the days left and the update message
 * fetched after sign-in, the expired-pack dialog, and the screens the tiles and menu items start.
 * It also covers logout with and without a signed-in user, the double back press to exit, and font
 * loading in AMTextView. Each test that signs in uses its own mobile number, so backend state left
 * by one test cannot affect another.
 */
package com.elravia.cricline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import helper.SPHelper;
import widget.AMTextView;

public class DashboardTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String opened(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void paidDashboardShowsDaysAndUpdate() throws Exception {
        // Thirty days on the backend become the "Days Remaining: 30" label and the daysremaining
        // preference once the reply is handled.
        signIn("9200000001", 30);
        Dashboard screen = Robolectric.setupActivity(Dashboard.class);
        waitFor(() -> text(screen, R.id.service).equals("Days Remaining: 30"));
        // The message comes from the backend's data file and is shown after one leading space.
        waitFor(() -> text(screen, R.id.msg).equals(" Rain delays the start in Chennai; toss at 14:30"));
        assertEquals("30", SPHelper.getSP(app(), "daysremaining"));
        // With days left, no MaterialDialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void expiredServicePackDialogFinishes() throws Exception {
        signIn("9200000002", 30);
        // Setting days to 0 after sign-in makes the next fetch report an expired pack.
        backend.setDays("9200000002", 0);
        Dashboard screen = Robolectric.setupActivity(Dashboard.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Service pack is expired", dialog.getTitleView().getText().toString());
        assertEquals("Days Remaining: 0", text(screen, R.id.service));
        // The dialog's positive action finishes Dashboard; idling lets the click's work run before
        // the check.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreensAndBackTwiceExits() {
        // The tiles and screens arrays are parallel: each tile id starts the class at the same
        // index. A fresh Dashboard per tile keeps the started activities from piling up on one
        // screen.
        int[] tiles = {R.id.txtlive, R.id.txtupcoming, R.id.recent, R.id.book, R.id.service};
        Class<?>[] screens = {Live.class, Upcoming.class, Recent.class, Book.class, Service.class};
        for (int i = 0; i < tiles.length; i++) {
            Dashboard screen = Robolectric.setupActivity(Dashboard.class);
            screen.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), opened(screen));
        }
        Dashboard screen = Robolectric.setupActivity(Dashboard.class);
        // The first back press only shows the toast and keeps the screen; the second finishes it.
        screen.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutSignsOutOnlyASignedInUser() throws Exception {
        signIn("9200000003", 30);
        Dashboard screen = Robolectric.setupActivity(Dashboard.class);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
        // Logout goes through the backend, so the test waits for the screen to finish before
        // checking that RegisterMobile started and login is "no".
        waitFor(() -> screen.isFinishing());
        assertEquals(RegisterMobile.class.getName(), opened(screen));
        assertEquals("no", SPHelper.getSP(app(), "login"));

        Dashboard again = Robolectric.setupActivity(Dashboard.class);
        // The first logout has already signed the user out, so this one only shows the toast, with
        // its trailing space, and the screen stays open.
        again.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
        waitFor(() -> "Try again later ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void menuSharesAndOpensServiceAndRefresh() {
        Dashboard screen = Robolectric.setupActivity(Dashboard.class);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends ACTION_SEND with fixed text.
        assertEquals(" To get Cricline app Contact at 5550100199 ", share.getStringExtra(Intent.EXTRA_TEXT));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.service));
        assertEquals(Service.class.getName(), opened(screen));
        // Refresh starts Dashboard again.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.Refresh));
        assertEquals(Dashboard.class.getName(), opened(screen));
    }

    @Test
    public void serviceScreenDialsTheShownNumber() {
        SPHelper.setSP(app(), "daysremaining", "12");
        Service screen = Robolectric.setupActivity(Service.class);
        // Service shows the stored daysremaining value as is.
        assertEquals("12", text(screen, R.id.serv1));
        screen.findViewById(R.id.imgPhone1).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries a tel: URI of the number shown in the call field; ACTION_DIAL
        // opens the dialer without placing a call.
        assertEquals("tel:" + text(screen, R.id.call), dial.getDataString());
        screen.onBackPressed();
        // Back from Service starts RegisterMobile.
        assertEquals(RegisterMobile.class.getName(), opened(screen));
    }

    @Test
    public void amTextViewLoadsTheNamedOrDefaultFont() {
        Dashboard screen = Robolectric.setupActivity(Dashboard.class);
        for (int id : new int[]{R.id.txtlive, R.id.msg}) {
            Typeface font = ((TextView) screen.findViewById(id)).getTypeface();
            // Neither view may fall back to Typeface.DEFAULT.
            assertNotEquals(Typeface.DEFAULT, font);
        }
        try {
            // A font name with no asset must make the constructor throw. fail throws an
            // AssertionError, which the RuntimeException catch below does not take, so the test
            // fails if nothing is thrown.
            new AMTextView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, "Missing").build());
            fail("a missing font must not load");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Font asset not found"));
        }
    }
}
