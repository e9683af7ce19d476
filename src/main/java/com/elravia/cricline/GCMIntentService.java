/*
 * Receives push-service callbacks. On registration it stores the new id in preferences and
 * forwards it to ServerUtilities together with identity values taken from Dashboard's static
 * fields. On each message it posts a system notification that opens Dashboard. Every callback also
 * passes a status text to CommonUtilities.displayMessage. The static fields lastMessage, time, MID
 * and count last for the life of the process and drive duplicate suppression and notification
 * numbering.
 */
package com.elravia.cricline;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import helper.SPHelper;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Text and time of the most recent notification. generateNotification updates both.
	 */
	static String lastMessage;
	static long time;
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context,
				"Your device registred with GCM");
		Log.d("NAME", Dashboard.name);

		helper.SPHelper.setSP(getApplicationContext(), "notification_id", registrationId);
		// userId is reloaded from the t_id preference, so the server registration uses the stored
		// value and not the default of the static field.
		Dashboard.userId = SPHelper.getSP(getApplicationContext(), "t_id");
		System.out.println("@@@@@@sphelper id: " + SPHelper.getSP(getApplicationContext(), "t_id"));
		
		ServerUtilities.register(context, Dashboard.name, Dashboard.userId,registrationId);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		
	}

	
	/**
	 * MID is both the notification id and its displayed number. It rises by one after each post,
	 * so each notification appears separately instead of replacing the previous one.
	 */
	static int MID = 0;
	/**
	 * Starts at -1, so the first message brings it to 0 and is always shown.
	 */
	static int count = -1;

	@Override
	protected void onMessage(Context context, Intent intent) {

		count++;
		Log.i(TAG, "Received message");
		// Assumes the push intent carries extras that include a message key.
		String message = intent.getExtras().getString("message");
		
		CommonUtilities.displayMessage(context, message);
		// Skip a repeated message arriving within a second of the last notification
		if (count == 0) {
			generateNotification(context, message);
			time = System.currentTimeMillis();
			lastMessage = message;
		}

		else {

			// For example, A arriving at 0 ms is shown, A again at 500 ms is dropped, B at 700 ms
			// is shown because its text differs, and B at 2000 ms is shown because more than 1000
			// ms have passed since the last notification.
			if (System.currentTimeMillis() - time > 1000) {
				generateNotification(context, message);
			} else {
				if (!lastMessage.equals(message)) {
					generateNotification(context, message);
				}

			}
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// Delegating keeps the base class's decision about whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */

	private static void generateNotification(Context context, String message) {
		// Recording the time and text here means every posted notification, whatever path led to
		// it, resets the duplicate window.
		time = System.currentTimeMillis();
		lastMessage = message;
		NotificationCompat.Builder mNotifyBuilder;
		NotificationManager mNotificationManager;
		long when = System.currentTimeMillis();

		Intent notificationIntent = new Intent(context, Dashboard.class);

		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with no flags, so every notification shares one pending intent to
		// Dashboard.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		mNotifyBuilder = new NotificationCompat.Builder(context)

		.setSmallIcon(R.drawable.bats)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setSound(alarmSound)
				.setAutoCancel(true)
				.setWhen(when)
				.setContentIntent(intent)
				.setVibrate(
						new long[] { 1000, 1000, 1000, 1000, 1000
								})
				.setNumber(MID);

		mNotificationManager.notify(MID, mNotifyBuilder.build());

		// Incremented after posting, so the first notification uses id 0.
		MID++;

	}

}
