/*
 * Shows live matches. onCreate sets up the action bar and sends one POST with the stored user_id.
 * The response callback turns each match object into a map row, and a SimpleAdapter binds those
 * rows into the list. Rows alternate between two backgrounds, and a tap opens del with that row's
 * match id. Both the up button and back start a new Dashboard and finish, because Dashboard
 * finished itself when it opened this screen.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import helper.parse_json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Live extends Activity {

	/**
	 * Rows for the adapter, keyed by name, location, date1 and match_id.
	 */
	ArrayList<HashMap<String, CharSequence>> dataList;
	/**
	 * Holds the row currently being built in the response loop. A new map is created for every
	 * element.
	 */
	HashMap<String, CharSequence> map;
	ListView lv;

	private RequestQueue requestQueue;

	private ProgressDialog pDialog;

	String t_id;

	/**
	 * Each of these fields holds its own name as its value. The first four serve as the adapter's
	 * from-keys, so they must match the keys put into each row map.
	 */
	String name = "name";
	String location = "location";
	String match_id = "match_id";
	String date1 = "date1";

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

		final ActionBar actionBar = getActionBar();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(android.R.color.transparent);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#73B1E9")));

		getActionBar().setTitle(
				Html.fromHtml("<font color=\"white\">" + "Live Matches"
						+ "</font>"));
		lv = (ListView) findViewById(R.id.listView);

		makeStringReq();

	}

	private void makeStringReq() {
		// A new list on every call, so reloading does not append to the old rows.
		dataList = new ArrayList<HashMap<String, CharSequence>>();
		pDialog = new ProgressDialog(Live.this);
		pDialog.setMessage("Loading...Please wait");
		pDialog.show();

		String url = "http://scores-server.example/demo/webservices/user/getLiveMatches";
		// The queue is created once per activity instance and reused on later calls.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
			Log.e("new request queue", "Live Class");
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					private JSONArray jarr;

					@Override
					public void onResponse(String response) {

						System.out.print("Service....." + response);
						int stat = 0;
						// Dismissed before parsing, so the dialog closes even when the reply is
						// malformed.
						pDialog.dismiss();
						try {
							// stat stays 0 if this throws, which sends the code to the
							// error-message branch.
							stat = parse_json.getstatus(response);

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (stat == 1) {
							try {

								jarr = parse_json.parsearray(response);

								for (int i = 0; i < jarr.length(); i++) {
									map = new HashMap<String, CharSequence>();
									// Each element is parsed again from its string form for every
									// field. For example, match_country1 A and match_country2 B
									// give the title A Vs B.
									String s = new JSONObject(jarr.getString(i))
											.get("match_country1")
											+ " Vs "
											+ new JSONObject(jarr.getString(i))
													.get("match_country2");

									
										map.put("name", s);
									
										map.put("location",
												""
														+ new JSONObject(jarr
																.getString(i))
																.get("match_location"));
										map.put("date1",
												""
														+ new JSONObject(jarr
																.getString(i))
																.get("match_date"));
										map.put("match_id",
												""
														+ new JSONObject(jarr
																.getString(i))
																.get("match_id"));

										// A JSONException part way through keeps the rows added so
										// far and drops the rest.
										dataList.add(map);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// Fallback text used when getmsg cannot read a message from the reply.
							String mess = "Please try again later";
							try {
								mess = parse_json.getmsg(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Toast.makeText(Live.this, "" + mess,
									Toast.LENGTH_SHORT).show();
						}
						System.out.println("*********" + dataList);

						// Built even after a failed status, so the list is replaced by an empty
						// one. Keys and view ids pair by position, for example date1 with
						// exam_date1.
						ListAdapter adapter = new SimpleAdapter(Live.this,
								dataList, R.layout.live_item, new String[] {
										date1, name, location, match_id },
								new int[] { R.id.exam_date1, R.id.match_nme,
										R.id.location, R.id.match_id }) {

							@Override
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View view = super.getView(position,
										convertView, parent);

								// The background and the click handler are set on the child with
								// id ev, and that child is what the list gets for the row.
								View itemView = view.findViewById(R.id.ev);
								final TextView matchid = (TextView) view
										.findViewById(R.id.match_id);

								// Even positions get the light row drawable and odd positions the
								// dark one. For example, rows 0 and 2 are light and row 1 is dark.
								if (position % 2 == 0) {
									itemView.setBackgroundResource(R.drawable.custom_row);
								} else {
									itemView.setBackgroundResource(R.drawable.custom_rowdark);
								}
								itemView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {

										Intent i = new Intent(Live.this,
												del.class);
										// The id is read from the bound TextView at click time, so
										// it is the match_id string of the tapped row.
										i.putExtra("match_id", matchid
												.getText().toString());
										startActivity(i);

									}
								});

								return itemView;
							}
						};

						lv.setAdapter(adapter);

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The progress dialog is closed on network failure as well, so it never
						// stays open after a finished request.
						pDialog.dismiss();
						Toast.makeText(Live.this, "check your connection & Try again later",
								Toast.LENGTH_SHORT).show();

					}

				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Only user_id is sent. The t_id preference plays no part here.
				params.put("user_id", helper.SPHelper.getSP(Live.this,
						"user_id"));
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, is treated as back.
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {

		// Dashboard finished itself before opening this screen, so a new instance is started
		// instead of returning to an existing one.
		Intent i4 = new Intent(this, Dashboard.class);
		startActivity(i4);

		finish();
	}

}
