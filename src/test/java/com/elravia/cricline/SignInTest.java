package com.elravia.cricline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import helper.SPHelper;
import interfaces.AsynchTaskListner;
import util.CallRequest;
import util.Constant;

public class SignInTest extends AppTest {

    private RegisterMobile signInWith(String mobile) {
        RegisterMobile screen = Robolectric.setupActivity(RegisterMobile.class);
        ((EditText) screen.findViewById(R.id.l_phone)).setText(mobile);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    private VerifyMobile otpScreen(String mobile) {
        return Robolectric.buildActivity(VerifyMobile.class, new Intent().putExtra("mobile", mobile)).setup().get();
    }

    @Test
    public void paidMobileGetsTheOtpScreen() throws Exception {
        register("9000000001");
        backend.setDays("9000000001", 30);
        Intent next = nextActivity(signInWith("9000000001"));
        assertEquals(VerifyMobile.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("mobile"));
        assertTrue(backend.lastSms().matches("Your OTP is \\d{4}"));
    }

    @Test
    public void unpaidMobileGetsTheTrialDialog() throws Exception {
        register("9000000002");
        RegisterMobile screen = signInWith("9000000002");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Already Log In OR Your trial period is expired", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signInChecks() throws Exception {
        signInWith("12345");
        assertEquals("Enter Valid Mobile NO.", ShadowToast.getTextOfLatestToast());

        signInWith("9000000099");
        waitFor(() -> "This mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        signInWith("9000000099");
        assertEquals(Constant.NO_INTERNET, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertTrue(app() instanceof App);
        SPHelper.setSP(app(), "login", "yes");
        RegisterMobile again = Robolectric.setupActivity(RegisterMobile.class);
        assertEquals(Dashboard.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void rightOtpSignsIn() throws Exception {
        sendOtp("9000000003", 30);
        VerifyMobile screen = otpScreen("9000000003");
        ((EditText) screen.findViewById(R.id.l_phone)).setText(backend.lastSms().replace("Your OTP is ", ""));
        screen.findViewById(R.id.btn_login).performClick();
        Intent next = nextActivity(screen);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        String id = SPHelper.getSP(app(), "user_id");
        assertFalse(id.isEmpty());
        assertEquals(id, next.getStringExtra("name"));
        assertEquals(id, SPHelper.getSP(app(), "t_id"));
        assertEquals("yes", SPHelper.getSP(app(), "login"));
    }

    @Test
    public void emptyAndWrongOtpAreRefused() throws Exception {
        sendOtp("9000000004", 30);
        VerifyMobile screen = otpScreen("9000000004");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Valid OTP", ShadowToast.getTextOfLatestToast());

        String otp = backend.lastSms().replace("Your OTP is ", "");
        ((EditText) screen.findViewById(R.id.l_phone)).setText(otp.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPHelper.getSP(app(), "login"));
    }

    public static class Host extends FragmentActivity implements AsynchTaskListner {
        String result;

        @Override
        public void onTaskCompleted(String result, Constant.REQUESTS request) {
            this.result = result;
        }
    }

    @Test
    public void requestFromAFragmentReportsToItsActivity() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "otp").commitNow();
        new CallRequest(fragment).sendOTP("9000000098");
        waitFor(() -> host.result != null);
        assertTrue(host.result.contains("This mobile number is not registered"));
    }

    private static long smsReceivers() {
        return shadowOf((Application) app()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction("android.provider.Telephony.SMS_RECEIVED")).count();
    }

    @Test
    public void otpIsFilledFromTheSms() {
        ActivityController<VerifyMobile> otp =
                Robolectric.buildActivity(VerifyMobile.class, new Intent().putExtra("mobile", "9000000005")).setup();
        otp.pause().stop();
        assertEquals(0, smsReceivers());
        otp.restart().resume();
        assertEquals(1, smsReceivers());
        VerifyMobile screen = otp.get();
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsDeliver("KAANHA", "Your OTP is 1234")}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", ((TextView) screen.findViewById(R.id.l_phone)).getText().toString());
    }

    /** An SMS-DELIVER PDU with no SMSC, an alphanumeric sender and a 7-bit body. */
    private static byte[] smsDeliver(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(septets(sender));
        pdu.writeBytes(new byte[]{0x00, 0x00, 0x62, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00});
        pdu.write(body.length());
        pdu.writeBytes(septets(body));
        return pdu.toByteArray();
    }

    private static byte[] septets(String s) {
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7 % 8, at = i * 7 / 8;
            out[at] |= (byte) (s.charAt(i) << bit);
            if (bit > 1) {
                out[at + 1] |= (byte) (s.charAt(i) >> (8 - bit));
            }
        }
        return out;
    }
}
