/*
 * Loads the signed-in user's past matches from a web service and shows them as a list. onCreate
 * sets up the action bar and the list, then calls makeStringReq. makeStringReq shows a progress
 * dialog and sends a Volley POST with the stored user_id. Its success callback turns each JSON
 * match into a row map and binds the rows to the ListView through a SimpleAdapter. The Refresh
 * menu item restarts this activity to load the list again, while Back and every other menu item
 * open Dashboard.
 */
package com.elravia.cricline;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recent extends Activity   {

	/**
	 * Holds one HashMap per list row. makeStringReq replaces it with a new list on every call, and
	 * the adapter reads it.
	 */
	ArrayList<HashMap<String, CharSequence>> dataList;
	/**
	 * Holds the row being built in the parse loop. A new map is made for each match, so every list
	 * entry is a separate object.
	 */
	HashMap<String, CharSequence> map;
	private ProgressDialog pDialog;
	String t_id;
	ListView lv;
	/**
	 * Each of these strings is both a row-map key and an entry in the adapter's "from" array, so
	 * put and bind must use the same field.
	 */
	String name = "name";
	String location = "location";
	String match_id = "match_id";
	String date1 = "date1";
	String summery = "summery";

	String score_prediction = "score_prediction";
	String score_runs1 = "score_runs1";
	String score_runs2 = "score_runs2";
	String score_overs = "score_overs";
	String score_target1 = "score_target1";
	String score_target2 = "score_target2";
	String score_player1 = "score_player1";
	String score_player2 = "score_player2";
	String score_blue = "score_blue";
	String score_red = "score_red";
	String score_section1 = "score_section1";
	String score_section2 = "score_section2";
	String score_sectionovers = "score_sectionovers";
	String score_lambi1 = "score_lambi1";
	String score_lambi2 = "score_lambi2";
	String score_runneeded = "score_runneeded";
	String score_ballremaining = "score_ballremaining";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.live_frag);

		ActionBar actionBar = getActionBar();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(android.R.color.transparent);
		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#73B1E9")));
		getActionBar().setTitle(Html.fromHtml("<font color=\"white\">Recent Maches</font>"));

		lv = (ListView) findViewById(R.id.listView);

		// The list is fetched once per activity creation. The Refresh menu item reloads it by
		// creating a new instance.
		makeStringReq();

	}

	private void makeStringReq() {

		// Starts from an empty list so that a repeated call does not add rows to old data.
		dataList = new ArrayList<HashMap<String, CharSequence>>();

		// The dialog belongs to this activity and is dismissed in both onResponse and
		// onErrorResponse.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...Please wait");
		pDialog.show();

		String url = "http://api.example/demo/webservices/user/getPastMatches";

		RequestQueue rq = App.getInstance().getRequestQueue();

		// The POST body comes from the getParams override below, not from the URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					private JSONArray jarr;

					@Override
					public void onResponse(String response) {

						System.out.print("Service....." + response);

						// stat starts at 0, so a response whose status cannot be parsed goes to
						// the else branch and shows a message.
						int stat = 0;
						// The dialog is dismissed before any parsing, so it closes even when the
						// JSON turns out to be malformed.
						pDialog.dismiss();
						try {
							stat = parse_json.getstatus(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (stat == 1) {
							try {
								jarr = parse_json.parsearray(response);

								// Each element is parsed again from its string form for every
								// field. If a key is missing, JSONObject.get throws. That ends the
								// loop, and only the rows added before it are kept.
								for (int i = 0; i < jarr.length(); i++) {
									map = new HashMap<String, CharSequence>();

									// For example, match_country1 "India" and match_country2
									// "Australia" give the row title "India Vs Australia".
									String s = new JSONObject(jarr.getString(i)).get("match_country1") + " Vs "
											+ new JSONObject(jarr.getString(i)).get("match_country2");
									map.put(name, s);
									// Prefixing with "" turns any JSON value, such as a number,
									// into display text.
									map.put(location,
											"" + new JSONObject(jarr.getString(i)).get("match_location"));
									map.put(date1, "" + new JSONObject(jarr.getString(i)).get("match_date"));
									map.put(match_id, "" + new JSONObject(jarr.getString(i)).get("match_id"));
									map.put(summery,
											"" + new JSONObject(jarr.getString(i)).get("match_description"));

									dataList.add(map);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// This fallback text is shown when the error message cannot be read
							// from the response.
							String mess = "Please try again later";
							try {
								mess = parse_json.getmsg(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							Toast.makeText(Recent.this, "" + mess, Toast.LENGTH_SHORT)
									.show();
						}

						System.out.println("*********" + dataList);
						// The adapter is built in both branches, so a failed status shows an empty
						// list. The from and to arrays pair by position: date1 to exam_date1, name
						// to match_nme, location to location, match_id to match_id, summery to
						// summery.
						ListAdapter adapter = new SimpleAdapter(Recent.this, dataList,
								R.layout.recent_item, new String[] { date1,
										name, location, match_id, summery }, new int[] {
										R.id.exam_date1, R.id.match_nme, R.id.location,
										R.id.match_id, R.id.summery }) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								View view = super.getView(position, convertView, parent);

								// Every row of the recent_item layout must contain a view with id
								// ev.
								View itemView = view.findViewById(R.id.ev);


								if (position % 2 == 0) {
									itemView.setBackgroundResource(R.color.White);

								} else {
									itemView.setBackgroundResource(R.color.White);
								}


								return itemView;
							}
						};
						lv.setAdapter(adapter);

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						pDialog.dismiss();
						Toast.makeText(Recent.this, "check your connection & Try again later",
								Toast.LENGTH_SHORT).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// These are sent form-encoded in the POST body. user_id is read from shared
				// preferences through SPHelper.
				Map<String, String> params = new HashMap<String, String>();

				params.put("user_id", helper.SPHelper.getSP(Recent.this, "user_id"));

				return params;
			}

		};

		// The queue runs the request in the background, and Volley delivers both callbacks on the
		// main thread.
		rq.add(stringRequest);

	}

	/**
	 * Schedules makeStringReq to run at once and then every 1000 ms. Each run rebuilds dataList,
	 * shows a new dialog and sends a new request.
	 */
	public void callAsynchronousTask() {
		final Handler handler = new Handler();
		Timer timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread. Posting through the Handler moves the
				// call to the thread that created the Handler, so makeStringReq can touch views.
				handler.post(new Runnable() {
					public void run() {
						try {
							makeStringReq();

						} catch (Exception e) {
						}
					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, 0, 1000); // execute every 1000 ms
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Refresh starts a fresh Recent and finishes this one, so onCreate fetches the list again.
		if (id == R.id.Refresh) {
			Intent i = new Intent(Recent.this, Recent.class);
			startActivity(i);
			finish();

			return true;
		}

		// Every other item, including the home/up arrow, goes to Dashboard through onBackPressed,
		// which also finishes this activity.
		onBackPressed();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Back always opens Dashboard instead of returning to the previous screen, and finish
		// removes this one from the stack.
		Intent intent = new Intent(this, Dashboard.class);
		startActivity(intent);

		finish();
	}

}
