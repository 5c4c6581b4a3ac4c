/*
 * Wraps android.util.Log: the one-argument methods log under the fixed tag, and the two-argument
 * ones under the tag the caller passes.
 */
package cn.com.melneria.android.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "pcalive";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
