/*
 * Holds the process-wide instance and creates the shared Volley queue only on the first
 * addToRequestQueue call, so getInstance returns null until Application.onCreate has run.
 */
package com.velreria.video.recap;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: keeps its instance and the one Volley queue that every screen fetches through.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (mRequestQueue == null) {
            // Built from the application context rather than an activity's, so the queue outlives
            // any one screen.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
