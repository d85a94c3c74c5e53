/*
 * Wraps the AppsFlyer SDK in static helpers that report analytics events from anywhere in the app.
 * AppsFlyInit, or setDebug, uses reflection to check that the SDK class is present. The result
 * goes into the shared nohasClass flag, and every reporting path checks that flag before it
 * touches AppsFlyerLib. AppsFlyInit also registers the listeners, sets the device identifiers, and
 * calls init and then startTracking, so it belongs in Application startup before any report. Most
 * event helpers clear and refill one static map, then send it through reportEvent, which performs
 * the class and null-context checks before calling trackEvent.
 */
package com.example.haiyou_analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.walletfun.common.util.DeviceUtils;
import com.walletfun.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyAnalysisUtils {


    /**
     * Starts true, so every reporting method only logs an error and returns until setDebug or
     * AppsFlyInit finds the AppsFlyer class. Both of those methods set the flag again on each
     * call.
     */
    static boolean nohasClass = true;
    /**
     * AppsFlyInit reads this value when it enables SDK debug logging, so calling setDebug first
     * decides the level used at init.
     */
    static boolean Debug = false;

    /**
     * The return in the catch is what stops the AppsFlyerLib.getInstance call below from running
     * when the library is not on the classpath.
     */
    public static void setDebug(boolean debugLog) {
        Debug = debugLog;
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
            nohasClass = false;
        } catch (ClassNotFoundException e) {
            nohasClass = true;
            LogUtils.errorLog("请导入AppsFlyerLib依赖包");
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(Debug);
    }

    /**
     * 初始化  ---  Application中
     *
     * @param application
     */
    public static void AppsFlyInit(Application application, String devkey) {
        // The outer try catches any Exception raised during SDK setup and only prints it. A
        // failure after the class check therefore leaves nohasClass false, and later reports still
        // go to the SDK.
        try {
            try {
                Class.forName("com.appsflyer.AppsFlyerLib");
                nohasClass = false;
            } catch (ClassNotFoundException e) {
                nohasClass = true;
                LogUtils.errorLog("请导入AppsFlyerLib依赖包");
                return;
            }
            AppsFlyerLib.getInstance().setDebugLog(Debug);
            // This listener receives the outcome of the validateAndTrackInAppPurchase call made in
            // onActivityResult, and it only logs success or the error text.
            AppsFlyerLib.getInstance().registerValidatorListener(application, new AppsFlyerInAppPurchaseValidatorListener() {
                @Override
                public void onValidateInApp() {
                    LogUtils.errorLog("AppsFlyer 支付验证成功： Purchase validated successfully");
                }

                @Override
                public void onValidateInAppFailure(String error) {
                    LogUtils.errorLog("AppsFlyer 支付验证 失败：" + error);
                }
            });
            // Passed to startTracking below; it only writes to the debug log whether the tracking
            // request succeeded or failed.
            AppsFlyerTrackingRequestListener trackingRequestListener = new AppsFlyerTrackingRequestListener() {
                public void onTrackingRequestSuccess() {
                    Log.d("Debug", "Got 200 response from server");
                }

                public void onTrackingRequestFailure(String error) {
                    Log.d("Debug", error);
                }
            };


            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            };
            // The IMEI and Android ID are handed to the SDK before init and startTracking in this
            // sequence.
            AppsFlyerLib.getInstance().setImeiData(DeviceUtils.getImei(application));
            AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidID(application));
            // init registers the dev key and conversion listener first; startTracking then starts
            // tracking with the same key and the request listener.
            AppsFlyerLib.getInstance().init(devkey, conversionDataListener, application);
            AppsFlyerLib.getInstance().startTracking(application, devkey, trackingRequestListener);


            LogUtils.i("AppsFly初始化： ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户等级  ---  用户进入的时候  和提交的时候上报
     *
     * @param activity MainActivity
     * @param level    level
     */
    public static void setLevel(Context activity, String level) {
        if (nohasClass) {
            LogUtils.errorLog("请导入AppsFlyer依赖包");
            return;
        }
        // A null or empty level sends nothing here, whereas setLevel_five reports whatever level
        // it is given.
        if (TextUtils.isEmpty(level)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_level_achieved", map);
        LogUtils.i("AppsFlyer 用户等级 上报  " + level);
    }

    /**
     * 用户等级阶段  ---  用户当前关卡上报
     *
     * @param activity MainActivity
     * @param level    level
     */
    public static void setLevel_five(Context activity, String level) {
        if (nohasClass) {
            LogUtils.errorLog("请导入AppsFlyer依赖包");
            return;
        }


        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        // The level becomes part of the event name. For example, level "5" sends event
        // "achieve_level_5" with parameter level=5, so each level value is a separate event.
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "achieve_level_" + level, map);
        LogUtils.i("AppsFlyer 用户等级阶段 上报  achieve_level_" + level);
    }


    /**
     * Appsfly  用户登录上报
     *
     * @param activity
     * @param userID
     * @param platform
     */
    public static void setUserLogin(Context activity, String userID, String platform) {
        if (nohasClass) {
            LogUtils.errorLog("请导入AppsFlyer依赖包");
            return;
        }

        //AppsFlyer  规定的登录上报
        Map<String, Object> map = new HashMap<>();
        // The same map is sent twice: first as the standard af_login event, then under a
        // per-platform name. For example, platform "google" also sends "login_google".
        map.put("user_id", userID);
        map.put("platform", platform);
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "af_login", map);

        //按照平台登录上报
        AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "login_" + platform, map);
        LogUtils.i("AppsFlyer 用户登录上报  " + platform + "   " + userID);
    }


    /**
     * 支付上报  （上报在支付成功后进行回调）
     *
     * @param orderID        订单ID
     * @param goodsName      商品名称 或者 id
     * @param currencyAmount 价格
     * @param currencyType   币种 USD
     * @param paymentType    支付渠道  google
     */
    public static void Pay_Suc(Context activity, String orderID, String goodsName, double currencyAmount, String currencyType, String paymentType) {
        if (nohasClass) {
            LogUtils.errorLog("请导入AppsFlyer依赖包");
            return;
        }

        // goodsName fills both af_content_type and af_content_id, and currencyAmount goes in as a
        // boxed Double under af_revenue.
        Map<String, Object> eventValue = new HashMap<String, Object>();

        //支付金额，浮点类型
        eventValue.put("af_revenue", currencyAmount);
        //商品名称
        eventValue.put("af_content_type", goodsName);
        //商品Id，字符串类型
        eventValue.put("af_content_id", goodsName);


        //货币类型
        eventValue.put("af_currency", currencyType);
        //订单id
        eventValue.put("af_order_id", orderID);

        //支付上报
        AppsFlyerLib.getInstance().trackEvent(activity, "af_purchase", eventValue);

        LogUtils.i("AppsFlyer 支付上报 参数： " + orderID + "  " + goodsName + "   " + currencyAmount + "    " + currencyType + "    ");
    }

    /**
     * AppsFlyer  支付验证  （进行验证，验证成功的信息进行上报）
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param publicKey      google publickey
     * @param currencyAmount 现金金额
     * @param currencyType   币种
     */
    public static void onActivityResult(Context activity,int requestCode, int resultCode, Intent data, String publicKey, String currencyAmount, String currencyType) {
        // Process generated from the In App Billing v3 API:
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Both extras are read before any check, so data must be non-null. The key names are those
        // of the In App Billing v3 result intent.
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // A cancelled or incomplete purchase, or one lacking data or signature, only logs and
        // sends nothing.
        if (resultCode == Activity.RESULT_OK && purchaseData != null && dataSignature != null) {
            if (nohasClass) {
                LogUtils.errorLog("请导入AppsFlyer依赖包");
                return;
            }
            // currencyAmount arrives as a String and serves as both the price argument and the
            // af_price entry. The result is delivered to the validator listener registered in
            // AppsFlyInit.
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("af_price", currencyAmount);
            AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(activity.getApplicationContext(), publicKey, dataSignature, purchaseData, currencyAmount, currencyType, event);
            LogUtils.i("AppsFlyer 支付验证中 ");
        } else {
            LogUtils.i("AppsFlyer 支付验证—— 交易未完成 ");
        }
    }


    /**
     * 支付取消事件
     *
     * @param orderID
     * @param paymentType
     */
    public static void Pay_cancelled(Context context,String orderID, String paymentType) {
        // Reuses the class-wide map; clearing it first drops any keys left over from the previous
        // helper call.
        map.clear();
        map.put("orderID", orderID);
        map.put("paymentType", paymentType);
        reportEvent(context,"purchase_cancelled", map);
    }


    /**
     * AppsFlyer 用户上报工具
     *
     * @param context   注意： 不能为空
     * @param eventName
     * @param map　　　　　可以为空
     */
    static Map<String, Object> map = new HashMap<>();

    /**
     * Checks that the library is present before checking the context, so a missing library is
     * reported even when the context is also null. The map may be null or empty, and the log line
     * handles both cases.
     */
    public static void reportEvent(Context context, String eventName, Map<String, Object> map) {
        if (nohasClass) {
            LogUtils.errorLog("请导入AppsFlyer依赖包");
            return;
        }
        if (context == null) {
            LogUtils.errorLog("AppsFlyer Error: context is null");
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, map);
        LogUtils.i("AppsFlyer 用户上报   " + eventName + "     " + (map == null || map.isEmpty() ? "map is empty" : map.toString()));
    }


    /**
     * 用户注册事件  --- 用户注册时上报
     *
     * @param userID
     * @param platform
     */
    public static void user_registration(Context context,String userID, String platform) {
        map.clear();
        map.put("userID", userID);
        map.put("platform", platform);
        reportEvent(context,"completed_registration", map);
    }

    /**
     * 用户消耗事件   --- 道具和钱 和 x
     *
     * @param name  任意名字
     * @param count 内容/数额
     */
    public static void user_spent_x(Context context,String name, int count) {
        map.clear();
        // count is boxed to Integer in the Object map, and name only shapes the event name. For
        // example, name "gold" with count 30 sends "spent_gold" with count=30.
        map.put("count", count);
        reportEvent(context,"spent_" + name, map);
    }

    /**
     * 用户创建角色   --- 用户创建角色时
     *
     * @param name
     */
    public static void user_createCharacter(Context context,String name) {
        map.clear();
        map.put("name", name);
        reportEvent(context,"create_character", map);
    }

    /**
     * 用户完成教程   --- 用户完成教程时
     *
     * @param userId
     */
    public static void user_completedTutorial(Context context,String userId) {
        map.clear();
        map.put("userId", userId);
        reportEvent(context,"completed_tutorial", map);
    }

    /**
     * 用户完成进程  --- 上报进程名称  x 任意字符
     *
     * @param processName
     */
    public static void user_achievedProcess_x(Context context,String processName) {
        // Only the event name carries information; the map is cleared and sent empty.
        map.clear();
        reportEvent(context,"achieved_process_" + processName, map);
    }

    /**
     * 用户创建组   --- 点击创建按钮时
     *
     * @param groupName
     */
    public static void user_createGroup(Context context,String groupName) {
        map.clear();
        map.put("groupName", groupName);
        reportEvent(context,"create_group", map);
    }

    /**
     * Mirrors user_createGroup but sends the event "join_group".
     */
    public static void user_joinGroup(Context context,String groupName) {
        map.clear();
        map.put("groupName", groupName);
        reportEvent(context,"join_group", map);
    }

    /**
     * 用户达到级别  ---- 提交 x  任意自定义数字
     *
     * @param level
     */
    public static void user_setLevel_x(Context context,String level) {
        map.clear();
        map.put("level", level);
        reportEvent(context,"achieved_level_" + level, map);
    }


    /**
     * 发起支付事件  --- 用户发起支付的时候
     *
     * @param orderID        订单
     * @param goodsName      商品名称
     * @param currencyAmount 费用
     * @param currencyType   代币
     * @param paymentType    支付平台
     */
    public static void Pay_checkout(Context activity,String orderID, String goodsName, double currencyAmount, String currencyType, String paymentType) {
        // The event map holds only orderID and goodsName.
        map.clear();
        map.put("orderID", orderID);
        map.put("goodsName", goodsName);

        reportEvent(activity,"initiated_checkout", map);

    }


    /**
     * 自定义事件上报秒速  ---根据实际需求设定参数值 value  为key  object==value是上报的object
     *
     * @param event_name 事件名称
     * @param value      事件参数值
     */
    public static void defined_event(Context context,String event_name, Map<String, Object> value) {
        // A null or empty event name is dropped here. value is passed to reportEvent as it is,
        // including null.
        if (TextUtils.isEmpty(event_name)) {
            return;
        }

        reportEvent(context,event_name, value );

    }
}
