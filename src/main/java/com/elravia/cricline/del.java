/*
 * Shows the live score of one match and refreshes it every second. onCreate styles the action bar,
 * binds all the score TextViews, and stores match_nme and match_id from the intent into static
 * fields. It then starts a Timer whose task posts makeStringReq onto the main thread through a
 * Handler. Each request posts match_id and the stored user_id. When the first array element
 * reports status "1", the result fields are copied into the views. onDestroy cancels the Timer, so
 * polling stops when the screen is destroyed.
 */
package com.elravia.cricline;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import model.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class del extends BaseActivity {
    /**
     * Static, so each new launch overwrites them; mid is read again by getParams on every tick.
     */
    public static String matchNme = "";
    public static String mid = "";
    public TextView nme, pred, runs, overs, target, player1, player2, blue, red, matchname, sec1, sec2, sec3, lambi1, need, remaining, lambi3, lambi2;
    private Handler mHandler;
    /**
     * Created lazily on the first tick and reused for all later ticks.
     */
    private RequestQueue requestQueue;
    private ProgressDialog pDialog;
    private ArrayList<HashMap<String, CharSequence>> dataList;
    private Intent i;
    /**
     * Kept as a field so onDestroy can cancel the polling started in callAsynchronousTask.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del);
        ActionBar actionBar = getActionBar();
        actionBar.setIcon(android.R.color.transparent);

        actionBar.setBackgroundDrawable
                (new ColorDrawable(Color.parseColor("#73B1E9")));

        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getString(R.string.app_name) + "</font>"));
        nme = (TextView) findViewById(R.id.nme);
        pred = (TextView) findViewById(R.id.pred);
        runs = (TextView) findViewById(R.id.runs);
        overs = (TextView) findViewById(R.id.overs);
        target = (TextView) findViewById(R.id.target);
        player1 = (TextView) findViewById(R.id.player1);
        player2 = (TextView) findViewById(R.id.player2);
        blue = (TextView) findViewById(R.id.blue);
        red = (TextView) findViewById(R.id.red);
        matchname = (TextView) findViewById(R.id.matchname);
        sec1 = (TextView) findViewById(R.id.sec1);
        sec2 = (TextView) findViewById(R.id.sec2);
        sec3 = (TextView) findViewById(R.id.sec3);
        lambi1 = (TextView) findViewById(R.id.lambi1);
        lambi2 = (TextView) findViewById(R.id.lambi2);
        need = (TextView) findViewById(R.id.need);
        remaining = (TextView) findViewById(R.id.remaining);
        lambi3 = (TextView) findViewById(R.id.lambi3);
        i = getIntent();
        matchNme = i.getStringExtra("match_nme");
        mid = i.getStringExtra("match_id");
        // Polling begins immediately; there is no separate first load.
        callAsynchronousTask();

    }

    private void makeStringReq() {
        // A fresh list is made on each tick; nothing in this class adds rows to it.
        dataList = new ArrayList<HashMap<String, CharSequence>>();
        // A new dialog object is made per request, and either listener dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...Please wait");
        String url = "http://scores.example/demo/webservices/user/getMatchScore";
        // Lazy creation means one queue serves every refresh instead of a new queue each second.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
            Log.e("new request queue","Del Class");
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {


                    private JSONArray jarr;

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            System.out.println(response);

                            // The body is expected to be a JSON array whose first element holds
                            // "status" and a "result" object.
                            JSONArray arr = new JSONArray(response);

                            // Status is compared as the string "1"; any other value leaves the
                            // views showing the previous tick's data.
                            if (arr.getJSONObject(0).getString("status").equals("1")) {
                                JSONObject jsonObject = arr.getJSONObject(0).getJSONObject("result");
                                String prediction = jsonObject.get("score_prediction").toString();
                                nme.setText(jsonObject.get("match_country1").toString() + "\t Vs\t" + jsonObject.get("match_country2").toString());

                                // The value "*" shows the logo as background with no text. Any
                                // other value, including empty, is shown as text on a dark gray
                                // background.
                                if (prediction.equals("*")) {

                                    pred.setBackground(getResources().getDrawable(R.drawable.logo_cricket));
                                    pred.setText("");
                                } else if (prediction.equals("")) {
                                    pred.setBackgroundColor(Color.parseColor("#49545A"));
                                    pred.setText(prediction);
                                } else {
                                    pred.setBackgroundColor(Color.parseColor("#49545A"));
                                    pred.setText(prediction);
                                }
                                // For example, score_runs1 "145" and score_runs2 "3" display as
                                // "145/3"; the target below uses the same format.
                                runs.setText(jsonObject.get("score_runs1").toString() + "/" + jsonObject.get("score_runs2").toString());
                                overs.setText(jsonObject.get("score_overs").toString());
                                target.setText(jsonObject.get("score_target1").toString() + "/" + jsonObject.get("score_target2").toString());
                                player1.setText(jsonObject.get("score_player1").toString());
                                player2.setText(jsonObject.get("score_player2").toString());
                                red.setText(jsonObject.get("score_red").toString());
                                blue.setText(jsonObject.get("score_blue").toString());
                                sec1.setText(jsonObject.get("score_section1").toString());
                                sec2.setText(jsonObject.get("score_section2").toString());
                                sec3.setText(jsonObject.get("score_sectionovers").toString());
                                lambi1.setText(jsonObject.get("score_lambi1").toString());
                                lambi2.setText(jsonObject.get("score_lambi2").toString());
                                lambi3.setText(jsonObject.get("score_lambi3").toString());
                                matchname.setText(jsonObject.get("score_team").toString());

                                need.setText(jsonObject.get("score_runneeded").toString());
                                remaining.setText(jsonObject.get("score_ballremaining").toString());
                            }

                        } catch (JSONException e) {
                            // Because of the one-second refresh, a response that keeps failing to
                            // parse shows this toast on every tick.
                            e.printStackTrace();
                            Toast.makeText(del.this, "Please check your connection", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog; the timer retries a second later.
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams is evaluated when Volley sends the request, so it uses the current
                // value of mid.
                params.put("match_id", mid);
                params.put("user_id", helper.SPHelper.getSP(getApplicationContext(), "user_id"));
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    public void callAsynchronousTask() {


        // The Handler is bound to the thread that calls this method, which is the main thread from
        // onCreate. So, although the Timer ticks on its own thread, makeStringReq and the view
        // updates run on the UI thread.
        Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            makeStringReq();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // A delay of 0 fires the first request at once, then one every 1000 ms. A new request is
        // queued each tick whether or not the previous one has finished.
        timer.schedule(doAsynchronousTask, 0, 1000); // refresh the score every second
    }

    @Override
    protected void onDestroy() {
        // timer is always set by onCreate, so cancel here stops further ticks before the activity
        // is torn down.
        timer.cancel();
        super.onDestroy();
    }

}
