/*
 * Serves as the app's home screen. On creation it sends three POST requests, one for the remaining
 * service days, one for a recent-update message and one that reports the push registration id,
 * then wires tap handlers that open the match, booking and service screens. Volley delivers
 * responses on the main thread after onCreate has returned, so the views they write to are already
 * looked up by then. Every request identifies the user with the user_id and t_id preference
 * values. Logout clears the stored login flag only after the server answers with status 1.
 */
package com.elravia.cricline;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gcm.GCMRegistrar;

import helper.parse_json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Activity {

	/**
	 * Holds the registration id read in onCreate. An empty value means the device has not
	 * registered yet, and sendNotificationId posts whatever this field holds.
	 */
	public static String regId = "";
	/**
	 * name and userId are static so GCMIntentService can read them when registration finishes.
	 * onRegistered overwrites userId from the t_id preference before passing both to
	 * ServerUtilities.register.
	 */
	public static String name = "user_password", userId = "user_password",
			password;
	public static final String KEY_PASSWORD = "user_password";
	public static final String KEY_phone = "user_mobileno";

	// Shared Preferences

	public static final String PREFS_NAME = "LoginPrefs";

	ActionBar actionBar;

	TextView textView, msg;

	TextView txtlive, txtupcoming, book, recent, tv;
	/**
	 * Set from the launching intent's name extra, so it is null when the caller supplied none.
	 */
	public static String phone;
	/**
	 * Recent-update text that readRecentUpdate fills and the Recentupdate callback shows. It stays
	 * empty if the status is not 1 or parsing fails.
	 */
	private String ser = "";
	/**
	 * The first back press sets this and a delayed task clears it 2000 ms later, so only a second
	 * press inside that window leaves the screen.
	 */
	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);

		// These calls only enqueue requests. Their callbacks run after onCreate returns, which is
		// why textView and msg can be assigned further down.
		servicePack();

		Recentupdate();

		textView = (TextView) findViewById(R.id.service);

		phone = getIntent().getStringExtra("name");

		// Store the current GCM registration id.
		regId = GCMRegistrar.getRegistrationId(this.getApplicationContext());

		// The id is saved even when empty, so the notification_id preference always mirrors the
		// value just read.
		helper.SPHelper.setSP(getApplicationContext(), "notification_id", regId);
		// With no id yet, registration runs asynchronously and ends in
		// GCMIntentService.onRegistered, which reports the id itself. Only an id that is already
		// known is posted from here.
		if (regId.equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		} else {
			sendNotificationId();
		}

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(Dashboard.this, Service.class);
				startActivity(i);

			}
		});
		
		final ActionBar actionBar = getActionBar();
		// Using a transparent colour resource as the icon leaves the icon slot blank.
		actionBar.setIcon(android.R.color.transparent);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#73B1E9")));

		getActionBar()
				.setTitle(
						Html.fromHtml("<font color=\"white\">"
								+ getString(R.string.app_name) + "</font>"));

		txtlive = (TextView) findViewById(R.id.txtlive);
		txtupcoming = (TextView) findViewById(R.id.txtupcoming);
		msg = (TextView) findViewById(R.id.msg);
		book = (TextView) findViewById(R.id.book);
		recent = (TextView) findViewById(R.id.recent);
		tv = (TextView) findViewById(R.id.tv);
		tv.setSelected(true);

		txtlive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Dashboard.this, Live.class);
				startActivity(i);
				// Finishing removes the dashboard from the back stack, and Live's back handling
				// starts a new Dashboard to return here.
				finish();

			}
		});

		txtupcoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Dashboard.this, Upcoming.class);
				startActivity(i);
				finish();

			}
		});
		recent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Dashboard.this, Recent.class);
				startActivity(i);
				finish();

			}
		});

		book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			 Intent i = new Intent(Dashboard.this, Book.class);
				startActivity(i);
				finish();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Each handled item falls through to return true, and unknown ids go to the superclass.
		if (id == R.id.logout) {
			logout();

		} else if (id == R.id.share) {
			String sAux = " To get Cricline app Contact at 5550100199 ";
			Intent myIntent = new Intent(Intent.ACTION_SEND);
			myIntent.setType("text/plain");
			myIntent.putExtra(Intent.EXTRA_TEXT, sAux);
			startActivity(myIntent);
		}

		else if (id == R.id.service) {

			Intent i = new Intent(Dashboard.this, Service.class);
			startActivity(i);
		} else if (id == R.id.exit) {
			// System.exit ends the whole process at once, without the activity lifecycle
			// callbacks.
			System.exit(0);
		}

		else if (id == R.id.Refresh) {

			
			// Starting a new instance and finishing this one reruns onCreate, so all three
			// requests are sent again.
			Intent i = new Intent(Dashboard.this, Dashboard.class);
			startActivity(i);
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	public void logout() {

		// Uses the shared queue from App, while servicePack builds its own queue.
		RequestQueue rq = App.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://scores-server.example/demo/webservices/user/logout",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Toast.makeText(Dashboard.this, "logout", Toast.LENGTH_SHORT).show();

						System.out.print("logout....." + response);
						try {
							// A status other than 1, or a reply getstatus cannot parse (caught
							// below), keeps the user logged in and shows a retry message.
							if (parse_json.getstatus(response) != 1) {
								Toast.makeText(Dashboard.this, "Try again later ", Toast.LENGTH_SHORT)
										.show();
							} else {

								startActivity(new Intent(getApplicationContext(),
										RegisterMobile.class));

								// The login flag becomes no only after the server confirms, so a
								// failed request leaves the stored session as it was.
								helper.SPHelper.setSP(Dashboard.this, "login", "no");
								finish();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							Toast.makeText(Dashboard.this, "Try again later ", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Dashboard.this,
								"check your connection & Try again later", Toast.LENGTH_SHORT)
								.show();
						System.out.println("Error........." + error.getMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// servicePack and Recentupdate send the same user_id and t_id pair.
				params.put("user_id", helper.SPHelper
						.getSP(getApplicationContext(), "user_id"));
				params.put("id", helper.SPHelper.getSP(getApplicationContext(),
						"t_id"));
				return params;
			}
		};
		rq.add(stringRequest);

	}

	public void servicePack() {
		// A new queue is created on every call instead of using App's shared queue.
		RequestQueue rq = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://scores-server.example/demo/webservices/user/servicePack",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						System.out.print("Service Day remaining....."
								+ response);
						// stat stays 0 when getstatus throws, so a malformed reply is ignored
						// without any message to the user.
						int stat = 0;
						try {
							stat = parse_json.getstatus(response);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (stat == 1) {

							try {
								// The reply is parsed again as an array, and daysremaining is read
								// from its first element.
								JSONArray jarr = new JSONArray(response);
								// This local shadows the field ser, so the recent-update text
								// shown in msg is not touched.
								String ser = jarr.getJSONObject(0).getString(
										"daysremaining");

								helper.SPHelper.setSP(getApplicationContext(),
										"daysremaining", ser);

								// The comparison is on text, so only the exact string 0 opens the
								// expiry dialog.
								if (ser.equals("0")) {

									// Back presses and outside taps cannot close this dialog. Its
									// only button finishes the activity.
									new MaterialDialog.Builder(Dashboard.this)
											.title("Service pack is expired")
											.customView(R.layout.verify_pop, true)
											.positiveText("Ok")
											.autoDismiss(false)
											.cancelable(false)
											.onPositive(
													new MaterialDialog.SingleButtonCallback() {
														@Override
														public void onClick(
																@NonNull MaterialDialog dialog,
																@NonNull DialogAction which) {

															finish();
														}

													}).show();

								}

								// Runs for every status-1 reply, including an expired pack, so the
								// label reads Days Remaining: 0 behind the dialog.
								textView.setText("Days Remaining: " + ser);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored and the label keeps whatever text the layout gave
					// it.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", helper.SPHelper
						.getSP(getApplicationContext(), "user_id"));
				params.put("id", helper.SPHelper.getSP(getApplicationContext(),
						"t_id"));
				return params;
			}
		};
		rq.add(stringRequest);

	}

	public void sendNotificationId() {
		RequestQueue rq = App.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://scores-server.example/demo/webservices/user/insert_notification",
				new Response.Listener<String>() {
					private JSONObject resobj;

					@Override
					public void onResponse(String response) {
						try {
							resobj = new JSONObject(response);
							// The value is read only to check that the key exists. A reply without
							// status lands in the catch block and is only logged.
							resobj.getString("status");
							System.out.print("notification ..." + response);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("notification_id", regId);
				params.put("user_id", helper.SPHelper
						.getSP(getApplication(), "user_id"));
				// dsh carries the same user_id preference value as user_id.
				params.put("dsh", helper.SPHelper.getSP(getApplication(),
						"user_id"));

				return params;
			}
		};
		rq.add(stringRequest);
	}

	public void Recentupdate() {
		RequestQueue rq = App.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://scores-server.example/demo/webservices/user/getRecentUpdates",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// readRecentUpdate updates the field ser before it is shown. After a bad
						// status the previous value, empty at first, is displayed after a leading
						// space.
						readRecentUpdate(response);

						msg.setText(" " + ser);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", helper.SPHelper
						.getSP(getApplicationContext(), "user_id"));
				params.put("id", helper.SPHelper.getSP(getApplicationContext(),
						"t_id"));
				return params;
			}
		};
		rq.add(stringRequest);

	}

	/**
	 * Expects a JSON array whose first object has a status. On status 1, that object's result
	 * field is a string holding a JSON object, and ru_message is taken from it.
	 */
	private void readRecentUpdate(final String response) {
		try {
			final JSONArray responseobj = new JSONArray(response);
			String status = responseobj.getJSONObject(0).getString("status");
			if (status.equalsIgnoreCase("1")) {
				String msg = responseobj.getJSONObject(0).getString("result");
				JSONObject jobj = new JSONObject(msg);
				ser = jobj.getString("ru_message");
				System.out.println("Message is status   " + ser);
				// The message is also stored in preferences under ru_message.
				helper.SPHelper.setSP(getApplicationContext(), "ru_message", ser);
			} else {

				System.out.println("status problem......  ");
			}
			System.out.println("Response  " + responseobj);
		} catch (JSONException e) {

			// Any parse failure leaves ser unchanged, so the callback shows the earlier text.
			System.out.println("JSONException  " + e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		// A second press inside the window runs the normal back action, which finishes the
		// activity.
		if (doubleBackToExitPressedOnce) {
		    super.onBackPressed();
		    return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

		// The Handler is created on the main thread, so the reset runs there 2000 ms later.
		new Handler().postDelayed(new Runnable() {

		    @Override
		    public void run() {
		        doubleBackToExitPressedOnce=false;                       
		    }
		}, 2000);
	}
}
