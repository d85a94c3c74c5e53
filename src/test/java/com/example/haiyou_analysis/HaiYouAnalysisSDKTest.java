/*
 * Drives HaiYouAnalysisSDK through each of its jobs under Robolectric and checks the result
 * through ShadowLog, which captures Android's log: the AppsFlyer, TalkingData and Facebook classes
 * write one Log.i line for each call they accept, and LogUtils writes the library's own messages.
 * setUp resets static state first. Each test then starts the SDK through start or startAll, makes
 * its calls and matches log lines by tag with assertTook and the helpers around it.
 */
package com.example.haiyou_analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.walletfun.common.Interfaces.Ianalysis;
import com.walletfun.common.app.HaiYouAnalysisCommentUtils;
import com.walletfun.common.util.LogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each job of the library through HaiYouAnalysisSDK, read back from what the stand-ins in stubs/
 * and LogUtils logged.
 */
@RunWith(RobolectricTestRunner.class)
public class HaiYouAnalysisSDKTest {

    /**
     * Read from each class's own constant, so the tags the tests match are always the ones those
     * classes log under.
     */
    private static final String AF = AppsFlyerLib.TAG, TD = TalkingDataGA.TAG, FB = AppEventsLogger.TAG;

    /**
     * Keys set on this facade outlive a test, which is why setUp sets them all back to null.
     */
    private final HaiYouAnalysisSDK sdk = HaiYouAnalysisSDK.instance();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric's Application, passed as the Context for every call.
        app = RuntimeEnvironment.getApplication();
        // the facade, the helpers and the stand-ins keep static state from the test before
        sdk.setAnalysisKey(null, null, null, null);
        // Every helper flag and cached value is put back to one starting point, so no test sees a
        // device id, logger or debug mode left by another.
        AppsFlyAnalysisUtils.nohasClass = true;
        AppsFlyAnalysisUtils.Debug = false;
        TalkingDataAnalysisUtils.nohasClass = true;
        // An empty deviceID lets loginWithoutUserIdUsesTheDeviceIdAtTalkingData see the login fill
        // it in.
        TalkingDataAnalysisUtils.deviceID = "";
        FaceBookAnalysisUtils.nohasClass = true;
        set(FaceBookAnalysisUtils.class, null, "logger");
        // Cleared so initWithoutKeysLogsTheErrorAndStartsNothing can prove that init without keys
        // registers no bridge.
        HaiYouAnalysisCommentUtils.setAnalysisHelp(null);
        set(AppsFlyerLib.class, AppsFlyerLib.getInstance(), "devKey");
        set(AppsFlyerLib.class, AppsFlyerLib.getInstance(), "validatorListener");
        set(TalkingDataGA.class, null, "appId");
        set(TDGAAccount.class, null, "current");
    }

    /**
     * Sets a private field to null by reflection; owner is null for a static field. setUp uses it
     * so the AppsFlyer and TalkingData classes refuse calls again until a test starts them.
     */
    private static void set(Class<?> type, Object owner, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }

    /**
     * Keys go in before init, since init without them only logs an error (see
     * initWithoutKeysLogsTheErrorAndStartsNothing).
     */
    private void start(String appsFlyerKey, String talkingDataKey, String facebookId) {
        sdk.setAnalysisKey(app, appsFlyerKey, talkingDataKey, facebookId);
        sdk.init(app);
    }

    private void startAll() {
        start("af-key", "td-key", "fb-id");
        // Drops the start-up lines (startTracking, init, newLogger, setDebugLog), so taken returns
        // only what the test itself caused.
        ShadowLog.clear();
    }

    /** What the SDK behind tag took (its Log.i lines), in order. */
    private static List<String> taken(String tag) {
        // Only INFO lines count, because the SDK classes log accepted calls with Log.i, refusals
        // with Log.w and AppsFlyer's debug lines with Log.d.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.type == Log.INFO)
                .map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Passes on the first line of the tag that is call, then either nothing or a space and more
     * text, and requires every value as a substring of that line; later lines with the same call
     * are not checked.
     */
    private static void assertTook(String tag, String call, String... values) {
        for (String line : taken(tag)) {
            // For call "trackEvent af_purchase", the line "trackEvent af_purchase
            // {af_revenue=4.99}" passes, since its rest is " {af_revenue=4.99}", but "trackEvent
            // af_purchase_x {}" fails, because its rest starts with "_".
            if (line.startsWith(call) && line.substring(call.length()).matches("( [^ ].*)?")) {
                for (String value : values) {
                    assertTrue(tag + ": " + line, line.contains(value));
                }
                return;
            }
        }
        // No line matched; the message lists everything the tag took.
        throw new AssertionError(tag + " did not take " + call + ": " + taken(tag));
    }

    /** The event reached AppsFlyer, TalkingData and Facebook, with the values. */
    private static void assertAllTook(String event, String... values) {
        assertTook(AF, "trackEvent " + event, values);
        assertTook(TD, "onEvent " + event, values);
        assertTook(FB, "logEvent " + event, values);
    }

    private static void assertNothingTaken() {
        // Comparing with an empty list fails on any INFO line, while refused calls (Log.w) are
        // allowed.
        assertEquals(List.of(), taken(AF));
        assertEquals(List.of(), taken(TD));
        assertEquals(List.of(), taken(FB));
    }

    private static boolean logged(String text) {
        // Any log level counts, and a substring is enough.
        return ShadowLog.getLogsForTag(LogUtils.TAG).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void keysAndInitStartEachSdkAndTheBridge() {
        start("af-key", "td-key", "fb-id");

        assertTook(AF, "startTracking af-key");
        assertTook(AF, "init af-key");
        // TalkingData must be started with the channel play.google.com.
        assertTook(TD, "init td-key play.google.com");
        assertTook(FB, "newLogger");
        List<String> appsFlyer = taken(AF);
        // setDebugLog true must be the last AppsFlyer line, after startTracking and init, even
        // though setUp set AppsFlyAnalysisUtils.Debug to false.
        assertEquals("setDebugLog true", appsFlyer.get(appsFlyer.size() - 1));
        // A non-null bridge shows that init registered an Ianalysis with
        // HaiYouAnalysisCommentUtils.
        assertNotNull(HaiYouAnalysisCommentUtils.getAnalysisHelp());
    }

    @Test
    public void initWithoutKeysLogsTheErrorAndStartsNothing() {
        sdk.init(app);
        sdk.user_registration(app, "u1", "google");

        assertTrue(logged("setAnalysisKey"));
        // AppsFlyer still takes setDebugLog true, which AppsFlyerLib logs without checking for a
        // dev key; nothing else reaches any SDK.
        assertEquals(List.of("setDebugLog true"), taken(AF));
        assertEquals(List.of(), taken(TD));
        assertEquals(List.of(), taken(FB));
        assertNull(HaiYouAnalysisCommentUtils.getAnalysisHelp());
    }

    @Test
    public void anEmptyKeySkipsOnlyThatSdk() {
        // With an empty AppsFlyer key, AppsFlyer takes nothing, while TalkingData and Facebook
        // still take the registration.
        start("", "td-key", "fb-id");
        ShadowLog.clear();
        sdk.user_registration(app, "u1", "google");

        assertEquals(List.of(), taken(AF));
        assertTook(TD, "onEvent completed_registration");
        assertTook(FB, "logEvent completed_registration");
    }

    @Test
    public void login() {
        startAll();
        sdk.user_loginIn(app, "u1", "google");

        // A login names the TalkingData account and marks it ANONYMOUS, and sends AppsFlyer both
        // af_login and an event named after the platform.
        assertTook(TD, "setAccount u1");
        assertTook(TD, "setAccountType u1 ANONYMOUS");
        assertTook(AF, "trackEvent af_login", "user_id=u1", "platform=google");
        assertTook(AF, "trackEvent login_google", "user_id=u1");
        assertTook(FB, "setUserID u1");
        assertTook(FB, "logEvent login_google", "userID=u1");
    }

    @Test
    public void loginWithoutUserIdUsesTheDeviceIdAtTalkingData() {
        startAll();
        // With an empty user id, TalkingData's account becomes a device id, which the test expects
        // in TalkingDataAnalysisUtils.deviceID.
        sdk.user_loginIn(app, "", "guest");

        assertFalse(TalkingDataAnalysisUtils.deviceID.isEmpty());
        assertTook(TD, "setAccount " + TalkingDataAnalysisUtils.deviceID);
    }

    @Test
    public void level() {
        startAll();
        // Logs in first so that TalkingData has a current account, u1, to carry setLevel.
        sdk.user_loginIn(app, "u1", "google");
        sdk.user_setLevel(app, 5);
        sdk.user_setLevel_x(app, "7");
        AppsFlyAnalysisUtils.setLevel_five(app, "9");

        assertTook(TD, "setLevel u1 5");
        assertTook(AF, "trackEvent af_level_achieved", "level=5");
        assertTook(FB, "logEvent achieved_level", "level=5");
        // user_setLevel_x puts the level into the event name: "7" gives achieved_level_7 with
        // level=7 at all three SDKs.
        assertAllTook("achieved_level_7", "level=7");
        // setLevel_five reaches AppsFlyer alone, as achieve_level_9.
        assertTook(AF, "trackEvent achieve_level_9", "level=9");
    }

    @Test
    public void registration() {
        startAll();
        sdk.user_registration(app, "u1", "google");

        assertAllTook("completed_registration", "userID=u1", "platform=google");
    }

    @Test
    public void spending() {
        startAll();
        sdk.user_spent_x(app, "gold", 30);

        // The spent item goes into the name: "gold" and 30 give spent_gold with count=30.
        assertAllTook("spent_gold", "count=30");
    }

    @Test
    public void gameProgress() {
        startAll();
        sdk.user_achievedProcess_x(app, "3");
        sdk.user_completedTutorial(app, "u1");
        sdk.user_createCharacter(app, "hero");
        sdk.user_unlockAchevement_x(app, "first_win");
        sdk.user_createGroup(app, "clan");
        sdk.user_joinGroup(app, "guild");

        // The process number is part of the event name, so "3" gives achieved_process_3; the other
        // five events have fixed names.
        assertAllTook("achieved_process_3");
        assertAllTook("completed_tutorial", "userId=u1");
        assertAllTook("create_character", "name=hero");
        assertAllTook("unlock_achievement", "achievementName=first_win");
        assertAllTook("create_group", "groupName=clan");
        assertAllTook("join_group", "groupName=guild");
    }

    @Test
    public void customEventCarriesItsValuesAndNeedsAName() {
        startAll();
        Map<String, Object> values = new HashMap<>();
        values.put("boss", "dragon");
        values.put("tries", 3);
        sdk.defined_event(app, "boss_killed", values);

        // Values are matched as key=value substrings, so the HashMap's order does not matter.
        assertAllTook("boss_killed", "boss=dragon", "tries=3");

        ShadowLog.clear();
        sdk.defined_event(app, "", values);
        // An empty event name reaches no SDK.
        assertNothingTaken();

        sdk.defined_event(app, "opened", null);
        // A null value map is still sent, as the name alone.
        assertAllTook("opened");
    }

    @Test
    public void payments() {
        startAll();
        sdk.Pay_checkout(app, "o1", "gems", 4.99, "USD", "paypal");
        sdk.Pay_Suc(app, "o1", "gems", 4.99, "USD", "paypal");
        sdk.Pay_cancelled(app, "o2", "paypal");

        // The fields follow onChargeRequest's parameters: order id o1, goods gems, amount 4.99,
        // currency USD, 0.0 virtual currency, pay type paypal.
        assertTook(TD, "onChargeRequest o1 gems 4.99 USD 0.0 paypal");
        assertAllTook("initiated_checkout", "orderID=o1");
        assertTook(TD, "onChargeSuccess o1");
        // A successful payment reaches AppsFlyer as af_purchase with af_revenue and af_order_id,
        // and Facebook as purchased with currencyAmount and orderID.
        assertTook(AF, "trackEvent af_purchase", "af_revenue=4.99", "af_order_id=o1");
        assertTook(FB, "logEvent purchased", "currencyAmount=4.99", "orderID=o1");
        assertAllTook("purchase_cancelled", "orderID=o2");
    }

    @Test
    public void googlePayKeepsAppsFlyerOutOfPayments() {
        startAll();
        sdk.Pay_checkout(app, "o1", "gems", 4.99, "USD", "google_pay");
        sdk.Pay_Suc(app, "o1", "gems", 4.99, "USD", "google_pay");
        sdk.Pay_cancelled(app, "o2", "google_pay");

        // With pay type google_pay, AppsFlyer takes none of the three payment calls, while
        // TalkingData and Facebook still take them.
        assertEquals(List.of(), taken(AF));
        assertTook(TD, "onChargeSuccess o1");
        assertTook(FB, "logEvent initiated_checkout");
        assertTook(FB, "logEvent purchased");
        assertTook(FB, "logEvent purchase_cancelled");
    }

    /**
     * Puts the purchase JSON in INAPP_PURCHASE_DATA and its SHA1withRSA signature, base64 with no
     * line breaks, in INAPP_DATA_SIGNATURE; AppsFlyerLib.verify checks that signature.
     */
    private static Intent purchase(KeyPair signer, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return new Intent().putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    @Test
    public void purchaseCheck() throws Exception {
        startAll();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // otherKey signs the same data, giving a signature that cannot match publicKey.
        KeyPair key = generator.generateKeyPair(), otherKey = generator.generateKeyPair();
        // The public key goes in as base64 X.509 bytes, the form that verify decodes.
        String publicKey = Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"orderId\":\"GPA.1\",\"productId\":\"gems\"}";

        sdk.Pay_AppsFlyPayVerify(app, 1001, Activity.RESULT_OK, purchase(key, data), publicKey, "4.99", "USD");
        // A valid signature with RESULT_OK is validated, tracked as af_purchase at 4.99, and the
        // library logs the success.
        assertTook(AF, "validateAndTrackInAppPurchase 4.99 USD", "af_price=4.99");
        assertTook(AF, "trackEvent af_purchase", "af_revenue=4.99");
        assertTrue(logged("Purchase validated successfully"));

        ShadowLog.clear();
        sdk.Pay_AppsFlyPayVerify(app, 1001, Activity.RESULT_OK, purchase(otherKey, data), publicKey, "4.99", "USD");
        assertTrue(logged("AppsFlyer 支付验证 失败"));
        // With the wrong key the validate call is still taken, so there is one INFO line, but
        // verify fails, no af_purchase follows and the library logs the failure.
        assertEquals(1, taken(AF).size());

        ShadowLog.clear();
        sdk.Pay_AppsFlyPayVerify(app, 1001, Activity.RESULT_CANCELED, purchase(key, data), publicKey, "4.99", "USD");
        // A canceled result sends nothing to AppsFlyer, even with a good signature.
        assertEquals(List.of(), taken(AF));
    }

    @Test
    public void bridgeReachesTheFacade() {
        startAll();
        Ianalysis bridge = HaiYouAnalysisCommentUtils.getAnalysisHelp();
        bridge.loginin(app, "u1", "google");
        bridge.setLevel(app, "grade", "4");
        bridge.Report_Register_Call(app, "u1", "google");
        bridge.Report_Pay_checkout(app, "o1", "gems", 4.99, "USD", "paypal");
        bridge.Report_Pay_Suc(app, "o1", "gems", 4.99, "USD", "paypal");
        bridge.Report_Pay_cancelled(app, "o2", "paypal");
        bridge.AppsFlyPayVerify(app, 1001, Activity.RESULT_CANCELED, new Intent(), "key", "4.99", "USD");

        assertTook(AF, "trackEvent login_google");
        // The bridge passes level "4" on, and AppsFlyer receives it as level=4.
        assertTook(AF, "trackEvent af_level_achieved", "level=4");
        assertTook(AF, "trackEvent completed_registration");
        assertTook(AF, "trackEvent initiated_checkout");
        assertTook(AF, "trackEvent af_purchase");
        assertTook(AF, "trackEvent purchase_cancelled");
        // The canceled purchase shows up only as this library log line.
        assertTrue(logged("AppsFlyer 支付验证 2"));
    }

    @Test
    public void bridgeSendsNothingForALevelThatIsNotANumber() {
        startAll();
        HaiYouAnalysisCommentUtils.getAnalysisHelp().setLevel(app, "grade", "abc");

        // A level that is not a number returns without throwing and sends nothing to any SDK.
        assertNothingTaken();
    }

    @Test
    public void debugSwitchTurnsAppsFlyerDebugLinesOnAndOff() {
        startAll();
        sdk.setDebug(false);
        sdk.user_registration(app, "u1", "google");
        assertTook(AF, "setDebugLog false");
        // AppsFlyer has taken setDebugLog false, so its take writes no Log.d lines, since it
        // writes them only while debugLog is true.
        assertTrue(ShadowLog.getLogsForTag(AF).stream().noneMatch(item -> item.type == Log.DEBUG));

        sdk.setDebug(true);
        sdk.user_registration(app, "u1", "google");
        // Switching back on makes the next registration's take write its debug line again.
        assertTrue(ShadowLog.getLogsForTag(AF).stream().anyMatch(item -> item.type == Log.DEBUG));
    }
}
