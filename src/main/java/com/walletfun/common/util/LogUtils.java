/*
 * Writes error and info lines to the Android log under one shared tag.
 */
package com.walletfun.common.util;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "HaiYouAnalysis";

    public static void errorLog(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
