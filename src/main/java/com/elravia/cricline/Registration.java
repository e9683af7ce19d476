/*
 * Collects a new user's name, email, phone, city, state and password, checks them locally, then
 * posts them to a registration service. The click handler runs checkPassword, then checks the
 * phone, then the password length, the email and the name in that order. A failed check sets an
 * error on its field and the sequence stops. When everything passes, registerUser reads the
 * trimmed field values, shows a progress dialog and sends a form-encoded Volley POST through the
 * shared queue. On success status it shows the server message and opens RegisterMobile. Back and
 * every menu item lead to Dashboard.
 */
package com.elravia.cricline;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import helper.parse_json;
import helper.toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class Registration extends Activity {

    private ProgressDialog pDialog;

    public EditText EtName;
    public EditText EtEmail;
    public EditText EtPhone;
    public EditText Etpsw;
    public EditText Etrepsw;
    public EditText Etcity;
    public EditText Etstate;
    Button btnReg;
    /**
     * Matches exactly ten digits when used with String.matches. Only validatePhone reads it.
     */
    String MobilePattern = "[0-9]{10}";

    // registration service url
    private static final String Reg = "http://api.example/demo/webservices/user/userRegistration";


    /**
     * These are the form parameter names placed in the POST body by getParams.
     */
    public static final String KEY_USERNAME = "user_name";
    public static final String KEY_PASSWORD = "user_password";
    public static final String KEY_PHONE = "user_mobileno";
    public static final String KEY_EMAIL = "user_email";
    public static final String KEY_CITY = "user_city";
    public static final String KEY_STATE = "user_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        getActionBar().setDisplayHomeAsUpEnabled(true);


        ActionBar actionBar = getActionBar();

        actionBar
                .setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#73B1E9")));
        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">Registration</font>"));

        btnReg = (Button) findViewById(R.id.btnReg);
        EtName = (EditText) findViewById(R.id.EtName);
        EtEmail = (EditText) findViewById(R.id.EtEmail);
        EtPhone = (EditText) findViewById(R.id.EtPhone);
        Etcity = (EditText) findViewById(R.id.Etcity);
        Etstate = (EditText) findViewById(R.id.Etstate);
        Etpsw = (EditText) findViewById(R.id.Etpsw);
        Etrepsw = (EditText) findViewById(R.id.Etrepsw);

        // On every edit, the field is flagged when its whole text is letters and whitespace. For
        // example, "abc" is flagged and "98a" is not. validateLetters also matches empty text, so
        // clearing the field sets the error too.
        EtPhone.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (validateLetters(s)) {

                    EtPhone.setError("please Enter 10 digit Valid Mobile Number");
                } else if (s.equals("")) {
                    EtPhone.setError("please Enter 10 digit Valid Mobile Number");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnReg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String email = EtEmail.getText().toString();
                String phone = EtPhone.getText().toString();

                String password = Etpsw.getText().toString();
                String Reenterpass = Etrepsw.getText().toString();
                // checkPassword is called before the phone test, so its errors appear on the
                // password field even when the phone is the field that fails.
                String str = checkPassword(password, Reenterpass);
                // The phone must be non-empty, all digits and exactly ten characters long. For
                // example, "12345" fails on length and "98765abcde" fails the digit test.
                if (EtPhone.getText().toString().equals("") || !TextUtils.isDigitsOnly(EtPhone.getText().toString())
                        || EtPhone.getText().toString().length() != 10) {
                    EtPhone.setError("Invalid Mobile Number");
                } else if (str.equals("True")) {
                    // The minimum is six characters: "abcdef" passes and "abcde" is rejected.
                    if (Etpsw.getText().toString().length() < 6) {
                        Etpsw.setError("Password length should be greater than 6 digit");
                    }
                    else if (!isValidEmail(email)) {
                        EtEmail.setError("Invalid Email");
                    } else if (EtName.getText().toString().equals("")) {
                        EtName.setError("Please Enter your Name");
                    } else if (phone.equals("")) {
                        EtPhone.setError("Invalid Phone");
                    } else {
                        // Reached only after the phone, both password checks, the email and the
                        // name have all passed.
                        registerUser();
                    }
                }

            }
        });


    }


    private void validatePhone() {
        if (EtPhone.getText().toString().length() > 9) {
            if (!EtPhone.getText().toString().matches(MobilePattern)) {
                Toast.makeText(getApplicationContext(), "Please enter digit only",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            EtPhone.setError("Invalid Number");
        }
    }

    /**
     * Returns true when the entire sequence is letters and whitespace, and for an empty sequence.
     * The pattern is compiled again on every call.
     */
    public static boolean validateLetters(CharSequence s) {
        Pattern pattern = Pattern.compile("^[a-zA-Z\\s]*$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(s);

        return matcher.matches();

    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Returns the string "True" or "False". Both checks always run, so a mismatch overwrites the
     * empty-password error: an empty password with a non-empty confirmation shows "Invalid
     * password".
     */
    private String checkPassword(String pwd, String CnfrmPwd) {
        String str = "True";

        if (pwd.equals("")) {
            Etpsw.setError("Password cannot be empty");
            str = "False";
        }
        if (!pwd.equals(CnfrmPwd)) {
            Etpsw.setError("Invalid password");
            str = "False";

        }

        return str;
    }

    /**
     * function to make Registration Request
     */

    private void registerUser() {

        // The dialog is dismissed in onResponse or onErrorResponse once the request finishes.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...Please wait");
        pDialog.show();

        // These are read and trimmed once here, into finals, because getParams runs later on the
        // request thread. The phone was checked untrimmed, so trimming only affects the other
        // fields.
        final String username = EtName.getText().toString().trim();
        final String password = Etpsw.getText().toString().trim();
        final String email = EtEmail.getText().toString().trim();
        final String phone = EtPhone.getText().toString().trim();
        final String state = Etstate.getText().toString().trim();
        final String city = Etcity.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Reg,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            pDialog.dismiss();
                            try {

                                // Status 1 means success. Both branches show the server's message,
                                // and only success moves on to RegisterMobile.
                                if (parse_json.getstatus(response) == 1) {
                                    String mess = parse_json.getmsg(response);

                                    toast.DisplayToast(mess, Registration.this);
                                    // Opens RegisterMobile while leaving this activity on the
                                    // stack.
                                    Intent i = new Intent(Registration.this, RegisterMobile.class);
                                    startActivity(i);
                                } else {
                                    String mess = parse_json.getmsg(response);

                                    toast.DisplayToast(mess, Registration.this);
                                }
                            } catch (JSONException e) {
                                // A response that cannot be parsed as the expected JSON ends with
                                // the generic "try again" toast.
                                e.printStackTrace();
                                toast.DisplayToast("Please try again later", Registration.this);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        //Showing toast message of the error
                        Toast.makeText(Registration.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // These are sent form-encoded in the POST body, with each key paired to the value
                // captured above.
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters to request
                params.put(KEY_USERNAME, username);
                params.put(KEY_PASSWORD, password);
                params.put(KEY_EMAIL, email);
                params.put(KEY_PHONE, phone);
                params.put(KEY_STATE, state);
                params.put(KEY_CITY, city);

                //returning parameter
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = App.getInstance().getRequestQueue();

        // The queue comes from the App singleton and runs the request in the background. Volley
        // delivers the callbacks on the main thread.
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, is treated as Back and opens Dashboard.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back always opens Dashboard and finishes this screen, dropping anything typed.
        Intent intent = new Intent(this, Dashboard.class);
        startActivity(intent);
        finish();
    }


}
