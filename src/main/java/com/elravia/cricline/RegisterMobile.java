/*
 * Entry screen where the user types a mobile number to request a one-time password. A user whose
 * stored login flag is "yes" is sent straight to Dashboard. The login button checks the number and
 * network, then asks CallRequest to send the OTP, passing this activity, which implements
 * AsynchTaskListner. The reply comes back through onTaskCompleted, tagged with a Constant.REQUESTS
 * value. It either shows a blocking dialog, opens VerifyMobile with the number, or shows the
 * server's message.
 */
package com.elravia.cricline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import interfaces.AsynchTaskListner;

import org.json.JSONException;
import org.json.JSONObject;

import util.CallRequest;
import util.Constant;
import util.Utils;

public class RegisterMobile extends Activity implements AsynchTaskListner {

    Button login;
    EditText et_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendotp);

        login = (Button) findViewById(R.id.btn_login);
        et_mobile = (EditText) findViewById(R.id.l_phone);

        // The stored "login" value is compared with equals. On "yes" the Dashboard is opened and
        // this activity finishes, although the listeners below are still attached.
        if (helper.SPHelper.getSP(getApplicationContext(), "login").equals("yes")) {
            Intent i = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(i);
            finish();
        }


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the length is checked, so any input of ten or more characters passes. For
                // example, "98765" is rejected (5 < 10) and "9876543210" is accepted. The isEmpty
                // test is already covered by the length test.
                if (et_mobile.getText().toString().isEmpty() || et_mobile.getText().toString().length() < 10) {
                    Utils.showToast("Enter Valid Mobile NO.", RegisterMobile.this);
                } else {
                    // The request is made only when Utils reports a connection. Otherwise a
                    // network alert is shown and nothing is sent.
                    if (Utils.isOnline(RegisterMobile.this)) {
                        CallRequest call = new CallRequest(RegisterMobile.this);
                        call.sendOTP(et_mobile.getText().toString());
                    } else {
                        Utils.showNetworkAlert(RegisterMobile.this);
                    }
                }
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Registration without finishing this screen, so Back from there can land on
                // Dashboard instead.
                startActivity(new Intent(RegisterMobile.this, Registration.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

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
            // A null or empty result gets a generic toast. Otherwise the request type selects the
            // handling, and only sendOTP is handled.
            if (result != null && !result.isEmpty()) {
                switch (request) {
                    case sendOTP:
                        Utils.hideProgressDialog();
                        try {
                            JSONObject jObj = new JSONObject(result);
                            // success and verify are read as strings and compared without regard
                            // to case. A missing key throws JSONException, which leads to the "try
                            // again" toast below.
                            if (jObj.getString("success").equalsIgnoreCase("true")) {

                                // verify "true" shows a dialog that cannot be cancelled.
                                // autoDismiss(false) keeps it open until its Ok button finishes
                                // the activity.
                                if (jObj.getString("verify").equalsIgnoreCase("true")) {

                                    boolean wrapInScrollView = true;
                                    new MaterialDialog.Builder(this)
                                            .title("Already Log In OR Your trial period is expired")
                                            .customView(R.layout.verify_pop, wrapInScrollView)
                                            .positiveText("Ok")
                                            .autoDismiss(false)
                                            .cancelable(false)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                    finish();


                                                }
                                            })
                                            .show();
                                } else {
                                    // The typed number is passed to VerifyMobile as the "mobile"
                                    // extra. This screen is then finished.
                                    startActivity(new Intent(this, VerifyMobile.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .putExtra("mobile", et_mobile.getText().toString()));
                                    finish();
                                }
                            } else {
                                // When success is not "true", the server's message text is shown
                                // to the user.
                                Utils.showToast(jObj.getString("message"), this);
                            }
                        } catch (JSONException e) {
                            Utils.showToast("Please try again later", this);
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            } else {
                Utils.showToast("Please try again later empty", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
