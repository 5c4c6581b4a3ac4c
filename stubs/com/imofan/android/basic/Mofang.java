// Stand-in for the maker's analytics SDK (com.imofan.android.basic): only logs the events.
package com.imofan.android.basic;

import android.app.Activity;
import android.util.Log;

public class Mofang {
    private static final String TAG = "Mofang";

    public static void onEvent(Activity activity, String event, String label) {
        Log.i(TAG, "onEvent " + event + " " + label);
    }

    public static void onResume(Activity activity, String page) {
        Log.i(TAG, "onResume " + page);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
