/*
 * Posts a device's push registration id, user id and name as form fields to
 * CommonUtilities.SERVER_URL. The outcome is only logged, so the caller learns nothing of success
 * or failure.
 */
package com.elravia.cricline;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public final class ServerUtilities {

    /**
     * Sends the GCM registration id to the server, with the user id under "user_id".
     */
    static void register(Context context, final String name, final String userId, final String regId) {
        // Volley delivers the reply or the error to these listeners on the main thread; neither
        // does more than write to the log.
        StringRequest request = new StringRequest(Request.Method.POST, CommonUtilities.SERVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(CommonUtilities.TAG, "Registered on server: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(CommonUtilities.TAG, "Server registration failed: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("notification_id", regId);
                params.put("user_id", userId);
                params.put("name", name);
                return params;
            }
        };
        // Each call builds a queue from the given Context and adds the one request to it.
        Volley.newRequestQueue(context).add(request);
    }
}
