package com.elravia.cricline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import helper.SPHelper;

public class PushTest extends AppTest {

    /** Hands an intent to GCMIntentService, as GCM's broadcast receiver does. */
    private static void deliver(Intent intent) {
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Intent message(String text) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text);
    }

    private static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static List<Intent> broadcasts() {
        return shadowOf((android.app.Application) app()).getBroadcastIntents();
    }

    @Test
    public void dashboardWithoutAnIdRegistersAndTheIdReachesTheServer() throws Exception {
        String user = signIn("9300000001", 30);
        Robolectric.setupActivity(Dashboard.class);
        Intent registration = shadowOf((android.app.Application) app()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        deliver(registration);
        waitFor(() -> backend.notificationId(user) != null);
        String id = GCMRegistrar.getRegistrationId(app());
        assertFalse(id.isEmpty());
        assertEquals(id, backend.notificationId(user));
        assertEquals(id, SPHelper.getSP(app(), "notification_id"));
    }

    @Test
    public void dashboardWithAnIdSendsIt() throws Exception {
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "known-id"));
        waitFor(() -> GCMRegistrar.getRegistrationId(app()).equals("known-id"));
        String user = signIn("9300000002", 30);
        Robolectric.setupActivity(Dashboard.class);
        waitFor(() -> "known-id".equals(backend.notificationId(user)));
    }

    @Test
    public void aRepeatWithinASecondIsNotShownTwice() throws Exception {
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class).create();
        for (String text : new String[]{"Toss won by India", "Toss won by India", "India 50/1"}) {
            service.withIntent(message(text)).startCommand(0, 1);
        }
        waitFor(() -> notifications().stream().anyMatch(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("India 50/1")));
        assertEquals(3, broadcasts().size());
        assertEquals("India 50/1", broadcasts().get(2).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertEquals("Cricline", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Toss won by India", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("India 50/1", shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void anErrorIsBroadcast() throws Exception {
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
        waitFor(() -> !broadcasts().isEmpty());
        Intent error = broadcasts().get(0);
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, error.getAction());
        assertEquals("Push error: ACCOUNT_MISSING", error.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
