/*
 * Stand-in for TalkingData's game analytics SDK, which no registry serves; an app that uses this
 * library brings the real one. TalkingData's server can't be reached here, so nothing is sent:
 * each call (here, in TDGAAccount and in TDGAVirtualCurrency) is logged with its values under the
 * tag "TalkingData" (Log.i when taken, Log.w when refused), and reports are refused until init was
 * given an app id.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    public static final String TAG = "TalkingData";

    private static String appId;

    public static void init(Context context, String id, String channel) {
        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "refused, no app id: init");
            return;
        }
        appId = id;
        Log.i(TAG, "init " + id + " " + channel);
    }

    /** An id made once for this device and kept in the app's preferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        Log.i(TAG, "getDeviceId " + id);
        return id;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        take("onEvent " + eventId + " " + eventData);
    }

    static boolean take(String call) {
        if (appId == null) {
            Log.w(TAG, "refused, not initialised with an app id: " + call);
            return false;
        }
        Log.i(TAG, call);
        return true;
    }
}
