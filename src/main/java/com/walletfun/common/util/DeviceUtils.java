package com.walletfun.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The phone's device id, or null where the platform refuses it (Android 10 and later, or
     * without READ_PHONE_STATE) or the device has no telephony.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Needs no permission, unlike getImei; Settings.Secure.getString gives null when the value is
     * missing, so this can return null.
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
