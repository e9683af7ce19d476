/*
 * Confirms a phone number with a one-time code that the user types in or that is filled in from an
 * incoming SMS. The mobile number comes from the launching intent. The button checks the field and
 * the connection, then asks CallRequest to verify, and the outcome comes back in onTaskCompleted
 * through the AsynchTaskListner callback. On success the returned user_id is saved as both t_id
 * and user_id along with a login flag, and Dashboard is started. An SMS receiver is registered in
 * onStart and removed in onStop, so autofill works only while the screen is visible.
 */
package com.elravia.cricline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import interfaces.AsynchTaskListner;

import org.json.JSONException;
import org.json.JSONObject;

import util.CallRequest;
import util.Constant;
import util.Utils;

public class VerifyMobile extends Activity implements AsynchTaskListner {

    Button btn_login;
    EditText et_otp;
    /**
     * Stays null when the intent's "mobile" extra is empty.
     */
    String mobile;
    SmsBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifyotp);
        et_otp = (EditText) findViewById(R.id.l_phone);
        btn_login = (Button) findViewById(R.id.btn_login);
        Bundle bundle = getIntent().getExtras();

        // The launching intent must carry a "mobile" extra; a missing extra or missing bundle
        // makes this line throw.
        if (!(bundle.get("mobile").toString().isEmpty())) {
            mobile = bundle.get("mobile").toString();
        }
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty text is sent as the code.
                if (et_otp.getText().toString().isEmpty()) {
                    Utils.showToast("Please Enter Valid OTP", VerifyMobile.this);
                } else if (Utils.isOnline(VerifyMobile.this)) {

                    // CallRequest is given this activity, so its result comes back to
                    // onTaskCompleted tagged with the verifyOTP request.
                    CallRequest request = new CallRequest(VerifyMobile.this);
                    request.verifyOTP(mobile, et_otp.getText().toString());
                } else {

                    Utils.showNetworkAlert(VerifyMobile.this);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskCompleted(String result, Constant.REQUESTS request) {
        try {
            // A null or empty result skips parsing and shows a generic toast.
            if (result != null && !result.isEmpty()) {
                switch (request) {
                    case verifyOTP:

                        // The progress dialog is hidden before parsing, so it closes on both
                        // success and failure.
                        Utils.hideProgressDialog();
                        try {

                            JSONObject jObj = new JSONObject(result);

                            // The "success" field is compared as text, ignoring case.
                            if (jObj.getString("success").equalsIgnoreCase("true")) {
                                // The user id is taken from the first object of the "result"
                                // array.
                                String user_id = jObj.getJSONArray("result").
                                        getJSONObject(0).getString("user_id");
                                helper.SPHelper.setSP(getApplicationContext(), "login", "yes");
                                helper.SPHelper.setSP(getApplicationContext(), "t_id", user_id);
                                helper.SPHelper.setSP(getApplicationContext(), "user_id", user_id);
                                // t_id was just written with the same user_id, so the "name" extra
                                // carries that id.
                                String t_id = helper.SPHelper.getSP(getApplicationContext(), "t_id");
                                Intent i = new Intent(this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("name", t_id)
                                        .putExtra("email", "other_emails");
                                startActivity(i);
                                finish();

                            } else {

                                Utils.showToast(jObj.getString("message"), this);

                            }
                        } catch (JSONException e) {

                            Utils.showToast("Please try again later", this);
                            e.printStackTrace();
                        }

                        break;

                }
            } else {
                Utils.showToast("Please try again later empty", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        // Listens for the system's incoming-SMS action so the code field can be filled without
        // typing.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        receiver = new SmsBroadcastReceiver();
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onStop() {
        // Unregistering here mirrors the registration in onStart, so the receiver is never left
        // registered while the activity is stopped.
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Declared as an inner class so it can write directly into et_otp.
     */
    class SmsBroadcastReceiver extends BroadcastReceiver {

        /**
         * The extra key under which an SMS-received intent carries its raw PDUs.
         */
        public static final String SMS_BUNDLE = "pdus";

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                // One broadcast can carry several PDUs; each one is decoded as its own message.
                Object[] sms = (Object[]) intentExtras.get(SMS_BUNDLE);
                for (int i = 0; i < sms.length; ++i) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) sms[i]);

                    String smsBody = smsMessage.getMessageBody();
                    String address = smsMessage.getOriginatingAddress();

                    // the body carries the OTP, so only the sender is logged
                    Log.i("Message", "message from :" + address);

                    // Only messages whose originating address contains this fixed sender tag are
                    // used to fill the field.
                    if (address.contains("KAANHA")) {

                        // OTP follows the word "is" in the message text
                        String otp = smsBody.substring(smsBody.indexOf("is") + 3, smsBody.length());
                        // The code starts three characters after the first "is". For "Code is
                        // 4821", indexOf returns 5, so the substring starts at 8 and gives "4821".
                        // An "is" inside an earlier word would be matched first.
                        et_otp.setText(otp);
                        // abortBroadcast stops lower-priority receivers only when the broadcast is
                        // ordered.
                        this.abortBroadcast();

                    }

                }
            }
        }
    }
}
