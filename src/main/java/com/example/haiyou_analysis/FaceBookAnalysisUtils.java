package com.example.haiyou_analysis;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.walletfun.common.util.LogUtils;

import java.util.Map;

/**
 * Static helpers that send app events through one AppEventsLogger; nothing is reported until init
 * has found the SDK class and built the logger.
 */
public class FaceBookAnalysisUtils {
    static boolean nohasClass = true;

    /**
     * 渠道参数设置
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
    }

    /**
     * 参数初始化   -- Application中初始化
     *
     * @param application
     */
    private static AppEventsLogger logger;

    /**
     * Call from Application startup; when the SDK class is missing, logger stays null and every
     * report is skipped.
     */
    public static void init(Application application) {
        try {
            try {
                Class.forName("com.facebook.appevents.AppEventsLogger");
                nohasClass = false;
            } catch (ClassNotFoundException e) {
                nohasClass = true;
                LogUtils.errorLog("请导入FaceBookAnalysis依赖包");
                return;
            }
            // A failure here is caught and logged, leaving logger null, so reportEvent later
            // returns early.
            logger = AppEventsLogger.newLogger(application);

            LogUtils.i("FaceBookAnalysis 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户等级  ---  用户进入的时候   onCreate
     *
     * @param activity MainActivity
     * @param level    level
     */
    public static void setLevel(Context activity, String level) {
        // All helpers reuse the one static Bundle, clearing it before filling; concurrent callers
        // can overwrite each other's values.
        map.clear();
        map.putString("level", level);
        //用户等级
        reportEvent(activity, "achieved_level", map);
    }

    /**
     * FaceBook  用户登录上报
     *
     * @param activity
     * @param userID
     * @param platform
     */
    public static void setUserLogin(Context activity, String userID, String platform) {
        map.clear();
        map.putString("userID", userID);
        map.putString("platform", platform);
        //用户关联
        AppEventsLogger.setUserID(userID);
        //登录行为
        reportEvent(activity, "login_" + platform, map);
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
        map.clear();
        map.putString("orderID", orderID);
        map.putString("paymentType", paymentType);
        map.putString("goodsName", goodsName);
        map.putDouble("currencyAmount", currencyAmount);
        map.putString("currencyType", currencyType);
        //上报 支付成功 行为
        reportEvent(activity, "purchased", map);
    }

    /**
     * 支付  行为  --  用户发起支付的时候 触发
     *
     * @param activity       MainActivity
     * @param orderID        订单
     * @param goodsName      商品名称
     * @param currencyAmount 费用
     * @param currencyType   代币
     * @param paymentType    支付平台
     */
    public static void Pay_checkout(Context activity, String orderID, String goodsName, double currencyAmount, String currencyType, String paymentType) {
        map.clear();
        map.putString("orderID", orderID);
        map.putDouble("currencyAmount", currencyAmount);
        reportEvent(activity, "initiated_checkout", map);
    }


    /**
     * FaceBook 用户上报工具
     *
     * @param context   注意： 不能为空
     * @param eventName
     * @param map　　　　　可以为空
     */
    static Bundle map = new Bundle();

    /**
     * Stops early when the SDK class is missing or init has not built the logger.
     */
    public static void reportEvent(Context context, String eventName, Bundle map) {
        if (nohasClass) {
            LogUtils.errorLog("请导入Facebook Analysis依赖包");
            return;
        }
        if (logger == null) {
            LogUtils.errorLog(" FacebookAnalysisUtils 尚未初始化");
            return;
        }

        logger.logEvent(eventName, map);

        // map.isEmpty() is called without a null check, so a null bundle throws here after the
        // event was logged.
        LogUtils.i("Facebook  用户上报   " + eventName + "     " + (map.isEmpty() ? "map is empty" : map.toString()));
    }


    /**
     * 支付取消事件
     * 行为
     *
     * @param orderID
     * @param paymentType
     */
    public static void Pay_cancelled(Context context, String orderID, String paymentType) {
        map.clear();
        map.putString("orderID", orderID);
        map.putString("paymentType", paymentType);
        reportEvent(context, "purchase_cancelled", map);
    }


    /**
     * 用户注册事件  --- 用户注册时上报
     *
     * @param userID
     * @param platform
     */
    public static void user_registration(Context context, String userID, String platform) {
        map.clear();
        map.putString("userID", userID);
        map.putString("platform", platform);
        reportEvent(context, "completed_registration", map);
    }


    /**
     * 用户消耗事件   ------用户消耗的时候
     * 上报 ：x 金额
     *
     * @param name  任意名字
     * @param count 内容/数额
     */
    public static void user_spent_x(Context context, String name, int count) {
        map.clear();
        map.putInt("count", count);
        reportEvent(context, "spent_" + name, map);
    }

    /**
     * 用户创建角色   --- 用户创建角色时
     *
     * @param name
     */
    public static void user_createCharacter(Context context, String name) {
        map.clear();
        map.putString("name", name);
        reportEvent(context, "create_character", map);
    }

    /**
     * 用户完成教程   --- 用户完成教程时
     *
     * @param userId
     */
    public static void user_completedTutorial(Context context, String userId) {
        map.clear();
        map.putString("userId", userId);
        reportEvent(context, "completed_tutorial", map);
    }

    /**
     * 用户完成进程  --- 上报进程名称  x 任意字符  行为

     * @param processName
     */
    public static void user_achievedProcess_x(Context context, String processName) {
        map.clear();
        reportEvent(context, "achieved_process_" + processName, map);
    }

    /**
     * 用户创建组   --- 点击创建按钮时
     *
     * @param groupName
     */
    public static void user_createGroup(Context context, String groupName) {
        map.clear();
        map.putString("groupName", groupName);
        reportEvent(context, "create_group", map);
    }

    public static void user_joinGroup(Context context, String groupName) {
        map.clear();
        map.putString("groupName", groupName);
        reportEvent(context, "join_group", map);
    }


    /**
     * 用户达到级别  ---- 提交 x    任意自定义数字
     * <p>
     * 上报 达到等级 这个行为
     *
     * @param level
     */
    public static void user_setLevel_x(Context context, String level) {
        map.clear();
        map.putString("level", level);
        reportEvent(context, "achieved_level_" + level, map);
    }


    /**
     * 自定义事件上报秒速  ---根据实际需求设定参数值 value  为key  object==value是上报的object
     *
     * @param event_name 事件名称
     * @param value      事件参数值
     */
    public static void defined_event(Context context, String event_name, Map<String, Object> value) {
        if (TextUtils.isEmpty(event_name)) {
            return;
        }
        map.clear();
        if (value != null && value.size() > 0) {
            for (Map.Entry<String, Object> entry : value.entrySet()) {
                map.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        reportEvent(context, event_name, map);
    }
}
