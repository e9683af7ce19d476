package com.elravia.cricline;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
    
    // give your server registration url here
    static final String SERVER_URL = "http://notify-server.example/demo/webservices/user/insert_notification";
 
    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID"; 
 
    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
 
    /**
     * Receivers must register for this action to get messages from displayMessage.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
 
    static final String EXTRA_MESSAGE = "message";
 
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // The broadcast is sent to any registered receiver, which reads the text under
        // EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
