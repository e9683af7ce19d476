/*
 * Shows a list of upcoming matches that it fetches from the server once, when the screen opens.
 * onCreate styles the action bar, finds the ListView and calls makeStringReq. That method shows a
 * progress dialog and posts the stored user_id through the app-wide Volley queue. The success
 * listener turns each JSON match into a row map in dataList and binds the list to the ListView
 * through a SimpleAdapter. The error listener only dismisses the dialog and shows a toast. Both
 * the up button and the back key go to Dashboard and close this screen.
 */
package com.elravia.cricline;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import helper.parse_json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upcoming extends Activity {

    /**
     * Created and shown in makeStringReq and dismissed first thing in either Volley listener, so
     * it stays up for exactly one request.
     */
    private ProgressDialog pDialog;
    ListView lv;
    String t_id;
    /**
     * These fields hold the key strings shared by the row maps and the adapter's from-array. Only
     * name, location and date1 are written per row and bound to views.
     */
    String name = "name", location = "location", score_prediction = "score_prediction", score_runs1 = "score_runs1", score_runs2 = "score_runs2", score_overs = "score_overs", score_target1 = "score_runs1", score_target2 = "score_runs2", score_player1 = "score_player1", score_player2 = "score_player2", score_blue = "score_blue", score_red = "score_red", score_section1 = "score_section1", score_section2 = "score_section2", score_sectionovers = "score_sectionovers", score_lambi1 = "score_lambi1", score_runneeded = "score_runneeded", score_ballremaining = "score_ballremaining", date1 ="date1";
    /**
     * dataList is rebuilt for every request and becomes the adapter's backing data. map is
     * reassigned for each JSON entry, so every row owns a separate map.
     */
    ArrayList<HashMap<String, CharSequence>> dataList;
    HashMap<String, CharSequence> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_frag);
        ActionBar actionBar = getActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);

        actionBar.setBackgroundDrawable
                (new ColorDrawable(Color.parseColor("#73B1E9")));

        // Html.fromHtml renders the font tag, so the title text shows white on the blue bar.
        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + "Upcoming Matches" + "</font>"));
        lv = (ListView) findViewById(R.id.listView);
        // The request is made once per creation of the activity; nothing here refreshes the list
        // later.
        makeStringReq();

    }

    private void makeStringReq() {
        // A fresh list on each call keeps rows from piling up across repeated requests.
        dataList = new ArrayList<HashMap<String, CharSequence>>();
        pDialog = new ProgressDialog(Upcoming.this);
        pDialog.setMessage("Loading...Please wait");
        pDialog.show();
        String url = "http://scores.example/demo/webservices/user/getUpcomingMatches";


        // Reuses the shared queue held by App instead of creating a new queue per screen.
        RequestQueue rq = App.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    private JSONArray jarr;

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // stat starts at 0, so a response whose status cannot be parsed falls into
                        // the else branch and produces a toast.
                        int stat = 0;
                        try {
                            stat = parse_json.getstatus(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (stat == 1) {
                            try {
                                jarr = parse_json.parsearray(response);

                                for (int i = 0; i < jarr.length(); i++) {
                                    map = new HashMap<>();

                                    // Each element is parsed again as a JSONObject for every field
                                    // read. For example, match_country1 "A" and match_country2 "B"
                                    // give the row title "A Vs B".
                                    String s = new JSONObject(jarr.getString(i)).get("match_country1") + " Vs " + new JSONObject(jarr.getString(i)).get("match_country2");

                                    map.put(name, s);
                                    // Prefixing "" turns any JSON value, numbers included, into a
                                    // String for the map.
                                    map.put(location, "" + new JSONObject(jarr.getString(i)).get("match_location"));
                                    map.put(date1, "" + new JSONObject(jarr.getString(i)).get("match_date"));
                                    // match_id goes under a literal key that the adapter does not
                                    // bind, so it travels with the row without being shown.
                                    map.put("match_id", "" +new JSONObject(jarr.getString(i)).get("match_id"));
                                    dataList.add(map);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // This fallback text is shown if the server's own message cannot be
                            // read.
                            String mess = "Please try again later";
                            try {
                                mess = parse_json.getmsg(response);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(Upcoming.this, "" + mess, Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("*********" + dataList);
                        // The adapter is built on both branches, so a failed status shows an empty
                        // list. The from and to arrays pair by index: date1 to exam_date1, name to
                        // match_nme, and location to location.
                        ListAdapter adapter = new SimpleAdapter(Upcoming.this, dataList, R.layout.live_item,
                                new String[]{date1, name, location}, new int[]{R.id.exam_date1, R.id.match_nme, R.id.location}) {

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View itemView = super.getView(position, convertView, parent);
                                // row color for dynamic construction of ListView
                                View bcolor = itemView.findViewById(R.id.ev);
                                // Solid color
                                if (position % 2 == 0) {
                                    bcolor.setBackgroundResource(R.color.White);
                                } else {
                                    bcolor.setBackgroundResource(R.color.White);
                                }
                                return bcolor;
                            }
                        };
                        lv.setAdapter(adapter);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(Upcoming.this, "check your connection & Try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", helper.SPHelper.getSP(Upcoming.this, "user_id"));
                return params;
            }
        };
        rq.add(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, is handled as a back press.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Opens Dashboard explicitly and finishes this activity, so this screen does not stay on
        // the back stack.
        Intent i = new Intent(Upcoming.this, Dashboard.class);
        startActivity(i);
        this.finish();
    }

}
