/*
 * Declares a static init hook that takes an Activity and does nothing.
 */
package com.example.haiyou_analysis;

import android.app.Activity;

public class FireBaseAnalysisUtils {
    public static void init(Activity activity) {
    }

}
