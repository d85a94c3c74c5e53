/*
 * Stand-in for the Facebook SDK's App Events logger, an ad-measurement service whose package needs
 * Android support libraries and whose server can't be reached here; an app that uses this library
 * brings the real one. It sends nothing: each call is logged with its values under the tag
 * "Facebook".
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {

    public static final String TAG = "Facebook";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "newLogger");
        return new AppEventsLogger();
    }

    public static void setUserID(String userID) {
        Log.i(TAG, "setUserID " + userID);
    }

    /**
     * Null parameters throw here, unlike Facebook's SDK, which allows null.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> values = new TreeMap<>();
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        Log.i(TAG, "logEvent " + eventName + " " + values);
    }
}
