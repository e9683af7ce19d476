/*
 * Shows the remaining-days text kept in shared preferences and lets the user tap a phone image to
 * open the dialer. The dialer is prefilled with the number shown in the call TextView. Back and
 * the up arrow both open RegisterMobile.
 */
package com.elravia.cricline;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import helper.SPHelper;

public class Service extends Activity {

	ImageView FirstImg;
	TextView call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);

		getActionBar().setDisplayHomeAsUpEnabled(true);


		ActionBar actionBar = getActionBar();
		actionBar.setIcon(android.R.color.transparent);
		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#73B1E9")));
		getActionBar().setTitle(Html.fromHtml("<font color=\"white\">Service Details</font>"));

		TextView tv = (TextView) findViewById(R.id.serv1);
		call = (TextView) findViewById(R.id.call);



		FirstImg = (ImageView) findViewById(R.id.imgPhone1);


		// The text is shown exactly as stored under "daysremaining", with no formatting.
		tv.setText(SPHelper.getSP(getApplicationContext(), "daysremaining"));


		FirstImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read from the TextView at tap time, so it follows whatever the
				// layout shows.
				String phnum =call.getText().toString();
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call, so no call permission is needed.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phnum));
				startActivity(callIntent);
			}
		});


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {

		// Back always opens RegisterMobile and finishes this screen, instead of returning to the
		// previous one.
		Intent intent = new Intent(Service.this, RegisterMobile.class);
		startActivity(intent);
		finish();
	}


}
