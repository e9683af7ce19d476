package com.elravia.cricline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

    private Registration form(String phone, String password, String again) throws Exception {
        RegisterMobile signIn = Robolectric.setupActivity(RegisterMobile.class);
        signIn.findViewById(R.id.register).performClick();
        Intent open = shadowOf(signIn).getNextStartedActivity();
        Registration screen = Robolectric.buildActivity(Registration.class, open).setup().get();
        int[] ids = {R.id.EtName, R.id.EtEmail, R.id.EtPhone, R.id.Etcity, R.id.Etstate, R.id.Etpsw, R.id.Etrepsw};
        String[] values = {"Asha", "asha@mail.example", phone, "Pune", "MH", password, again};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        screen.findViewById(R.id.btnReg).performClick();
        return screen;
    }

    @Test
    public void registrationIsSavedThenRefusedForTheSameMobile() throws Exception {
        Registration screen = form("9100000001", "secret1", "secret1");
        Intent next = nextActivity(screen);
        assertEquals(RegisterMobile.class.getName(), next.getComponent().getClassName());
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

        form("9100000001", "secret1", "secret1");
        waitFor(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedRequestClosesTheLoadingDialog() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        try {
            form("9100000003", "secret1", "secret1");
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(loading.isShowing());
        } finally {
            System.setProperty("http.proxyPort", "" + backend.port());
        }
    }

    @Test
    public void fieldErrorsStopRegistration() throws Exception {
        Registration screen = form("91000", "secret1", "secret1");
        assertEquals("Invalid Mobile Number", ((EditText) screen.findViewById(R.id.EtPhone)).getError().toString());
        screen = form("9100000002", "secret1", "secret2");
        assertEquals("Invalid password", ((EditText) screen.findViewById(R.id.Etpsw)).getError().toString());
        EditText phone = screen.findViewById(R.id.EtPhone);
        assertNull(phone.getError());
        phone.setText("abcdefghij");
        assertEquals("please Enter 10 digit Valid Mobile Number", phone.getError().toString());
        screen = form("9100000002", "abc", "abc");
        assertEquals("Password length should be greater than 6 digit", ((EditText) screen.findViewById(R.id.Etpsw)).getError().toString());
        Thread.sleep(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
