/*
 * Base class for the Robolectric UI tests. Each test class gets one backend loaded from a
 * tab-separated data file. Helpers run the main looper until a condition holds and fetch the next
 * Activity a screen started. Others call registration, OTP and verify directly on the backend,
 * then write the preference keys the app reads, so a test can open a screen as a signed-in user.
 */
package com.elravia.cricline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import helper.SPHelper;

/**
 * Starts the backend stand-in in-process and points the JVM's HTTP proxy at it, so the app's own
 * requests to the .example hosts reach it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = useBackend("stubs/server/matches.tsv");
    }

    static Backend useBackend(String data) throws Exception {
        // The port is not fixed here; it is read back through port() for the proxy setting.
        Backend b = new Backend(0, Paths.get(data));
        // These are process-wide properties, so the latest useBackend call decides which backend
        // every later request reaches; MatchesTest puts the port back when it is done.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + b.port());
        return b;
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Checked before any idling, so a condition that already holds returns at once, and
            // one that never holds fails with "timed out" after ten seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs main-thread work posted by background threads, such as finished
            // requests; the short sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Intent nextActivity(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void register(String mobile) {
        Map<String, String> p = new HashMap<>();
        for (String field : new String[]{"user_name", "user_password", "user_email", "user_city", "user_state"}) {
            // Every field but the mobile gets the same filler, so tests differ only by the mobile
            // number they pass.
            p.put(field, "x");
        }
        p.put("user_mobileno", mobile);
        backend.answer("/userRegistration", p);
    }

    /** Registers the mobile with the given service days and has its OTP sent. */
    static void sendOtp(String mobile, int days) {
        register(mobile);
        backend.setDays(mobile, days);
        Map<String, String> p = new HashMap<>();
        p.put("action", "sendOTP");
        p.put("mobile_no", mobile);
        backend.answer("/serviceCall.php", p);
    }

    /** Signs the mobile in at the backend and in the app's preferences, as VerifyMobile does. */
    static String signIn(String mobile, int days) {
        sendOtp(mobile, days);
        Map<String, String> p = new HashMap<>();
        p.put("action", "verifyOTP");
        p.put("mobile_no", mobile);
        // The OTP is taken from the last SMS the backend recorded by stripping its fixed prefix.
        p.put("otp", backend.lastSms().replace("Your OTP is ", ""));
        // Removing every non-digit from the verify reply leaves the user id; for example, ab17c
        // gives 17.
        String id = backend.answer("/serviceCall.php", p).replaceAll("\\D", "");
        SPHelper.setSP(app(), "login", "yes");
        // The same id goes under both t_id and user_id.
        SPHelper.setSP(app(), "t_id", id);
        SPHelper.setSP(app(), "user_id", id);
        return id;
    }
}
