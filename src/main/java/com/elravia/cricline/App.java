/*
 * Keeps the running Application in a static field so code without a Context can reach it, and
 * builds one shared Volley RequestQueue the first time it is asked for.
 */
package com.elravia.cricline;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class App extends Application {

    private static App instance;
    private RequestQueue requestQueue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    /** One queue for the whole app, so screens don't each start dispatcher threads. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
