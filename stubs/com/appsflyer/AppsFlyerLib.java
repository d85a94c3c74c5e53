/*
 * Stand-in for the AppsFlyer SDK, whose served versions lack the API this library calls; an app
 * that uses the library brings the real one. AppsFlyer's server can't be reached here, so nothing
 * is sent: each call is logged with its values under the tag "AppsFlyer" (Log.i when taken,
 * Log.w when refused), events are refused until tracking was started with a dev key, and
 * setDebugLog switches its own debug lines (Log.d). In-app purchases are checked for real: the
 * purchase data's signature against the given RSA public key.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    public static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean debugLog;
    private String devKey;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
        Log.i(TAG, "setDebugLog " + debug);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
        Log.i(TAG, "registerValidatorListener");
    }

    public void startTracking(Application application, String key, AppsFlyerTrackingRequestListener listener) {
        if (TextUtils.isEmpty(key)) {
            Log.w(TAG, "refused, no dev key: startTracking");
            if (listener != null) {
                listener.onTrackingRequestFailure("no dev key");
            }
            return;
        }
        devKey = key;
        Log.i(TAG, "startTracking " + key);
    }

    public void startTracking(Application application) {
        startTracking(application, devKey, null);
    }

    public void setImeiData(String imei) {
        Log.i(TAG, "setImeiData " + imei);
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "setAndroidIdData " + androidId);
    }

    public void init(String key, AppsFlyerConversionListener listener, Context context) {
        if (TextUtils.isEmpty(key)) {
            Log.w(TAG, "refused, no dev key: init");
            return;
        }
        devKey = key;
        Log.i(TAG, "init " + key);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        take("trackEvent " + eventName + " " + eventValues);
    }

    public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                              String price, String currency, Map<String, String> additionalParameters) {
        if (!take("validateAndTrackInAppPurchase " + price + " " + currency + " " + additionalParameters)) {
            return;
        }
        String error = verify(publicKey, signature, purchaseData);
        if (error == null) {
            Map<String, Object> values = new HashMap<>(additionalParameters);
            values.put("af_revenue", price);
            values.put("af_currency", currency);
            trackEvent(context, "af_purchase", values);
        }
        if (validatorListener == null) {
            return;
        }
        if (error == null) {
            validatorListener.onValidateInApp();
        } else {
            validatorListener.onValidateInAppFailure(error);
        }
    }

    /** Null when signature is purchaseData's SHA1withRSA signature under the base64 X.509 publicKey, else why not. */
    private static String verify(String publicKey, String signature, String purchaseData) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? null : "signature does not match the purchase data";
        } catch (Exception e) {
            return "purchase not verifiable: " + e;
        }
    }

    private boolean take(String call) {
        if (devKey == null) {
            Log.w(TAG, "refused, tracking not started with a dev key: " + call);
            return false;
        }
        Log.i(TAG, call);
        if (debugLog) {
            Log.d(TAG, "not sent, no server here: " + call);
        }
        return true;
    }
}
