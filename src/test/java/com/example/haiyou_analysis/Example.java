package com.example.haiyou_analysis;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * The README's example (not one of the tests): an app whose Application starts the SDK in onCreate,
 * then logs a user in and pays; it prints what each of the three stand-ins in stubs/ received.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Example.App.class)
public class Example {

    /**
     * Robolectric runs this onCreate before run(), so the SDK is already started there.
     */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // Keys must be set before init; init without them logs an error and starts nothing.
            HaiYouAnalysisSDK.instance().setAnalysisKey(this, "appsflyer-dev-key", "talkingdata-app-id", "facebook-app-id");
            HaiYouAnalysisSDK.instance().init(this);
        }
    }

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        HaiYouAnalysisSDK.instance().user_loginIn(app, "user-42", "google");
        HaiYouAnalysisSDK.instance().Pay_Suc(app, "order-1", "gems_100", 4.99, "USD", "paypal");

        List<String> sdks = Arrays.asList("AppsFlyer", "TalkingData", "Facebook");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (sdks.contains(item.tag) && item.type != Log.DEBUG) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
