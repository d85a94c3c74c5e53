/*
 * Wraps the TalkingData game-analytics SDK behind static methods that share class state: a flag
 * saying whether the SDK class was found, the device ID read at startup, and one reusable
 * event-parameter map. init must run first. Until it finds the SDK class the flag stays true, and
 * every reporting path logs an error and stops before calling TalkingData. Most event methods
 * clear the shared map, fill it and hand it to reportEvent, which makes the onEvent call. Account
 * and charge methods call TalkingData's account and virtual-currency APIs directly.
 */
package com.example.haiyou_analysis;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.walletfun.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataAnalysisUtils {

    Application application;
    /**
     * Starts true, so reports made before init are refused. init clears it once Class.forName
     * finds TalkingDataGA, before the SDK's own init runs.
     */
    static boolean nohasClass = true;
    /**
     * Stays empty until init reads the ID; loginInUser falls back to it when given no user ID.
     */
    static String deviceID = "";
    public static void init(Application application,String TalkingDataKEY){

        // The class probe comes first so that a missing dependency returns with a log instead of
        // failing at the TalkingDataGA call. If TalkingDataGA.init or getDeviceId throws, the
        // outer catch prints it, but nohasClass is already false.
        try {
            try {
                Class.forName("com.tendcloud.tenddata.TalkingDataGA");
                nohasClass = false;
            } catch (ClassNotFoundException e) {
                nohasClass = true;
                LogUtils.errorLog("请导入TalkingData依赖包");
                return;
            }

            TalkingDataGA.init(application,TalkingDataKEY,"play.google.com");
            deviceID = TalkingDataGA.getDeviceId(application);
            LogUtils.i("TalkingData 初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     [TalkingData]
     用户重新登陆
     [params]  ID --- 用户id, 为空时使用设备id
     */
    public static void loginInUser(String ID){
        try {
            if(nohasClass){
                LogUtils.errorLog("请导入TalkingData依赖包");
                return;
            }

            TDGAAccount account ;
            // A null or empty ID logs in under the device ID from init, so loginInUser(null) sets
            // the account to deviceID. Either way the account type becomes ANONYMOUS.
            if(TextUtils.isEmpty(ID)){
                account = TDGAAccount.setAccount(deviceID);
            }else
                account = TDGAAccount.setAccount(ID);

            if(account != null){
                account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            }

            LogUtils.i("TalkingData 用户更新成功"+ ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     [TalkingData]
     用户等级
     [params] level--- 等级
     */
    public static void setUserLevel(Context c, int level){
        try {
            if(nohasClass){
                LogUtils.errorLog("请导入TalkingData依赖包");
                return;
            }

            // A null Context returns silently without logging, and the level is applied only when
            // TalkingData returns an account object.
            if(c == null) return;
            TDGAAccount a = TDGAAccount.getTDGAccount(c);
            if(a != null)
                a.setLevel(level);

            LogUtils.i("TalkingData 用户更新成功 等级"+ level);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDebug(boolean debug) {
    }

//    [TalkingData]
//    用户购买结果上报
//    [params] OrderID  --- 订单id
//    [params] GoodsName --- 支付商品
//    [params] currencyAmount --- 货币总数
//    [params] currencyType --- 货币类型
//    [params] payType --- 支付类型
    public static void Pay_Suc(String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType){
        try {
            if(nohasClass){
                LogUtils.errorLog("请导入TalkingData依赖包");
                return;
            }

            // Only OrderID reaches TalkingData here; GoodsName is used just for the log line.
            TDGAVirtualCurrency.onChargeSuccess(OrderID);
            LogUtils.i("TalkingData 用户支付上报成功 "+ GoodsName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Pay_checkout(Context context,String OrderID, String GoodsName, double currencyAmount, String currencyType,String payType){

        try {
            if(nohasClass){
                LogUtils.errorLog("请导入TalkingData依赖包");
                return;
            }

            // One checkout produces two TalkingData records: the charge request, with 0.0 as its
            // fifth argument, and a custom initiated_checkout event carrying the same order fields
            // in the shared map.
            TDGAVirtualCurrency.onChargeRequest(OrderID,GoodsName,currencyAmount,currencyType,0.0,payType);

            map.clear();
            map.put("orderID",OrderID);
            map.put("goodsName", GoodsName);
            map.put("currencyAmount", currencyAmount);
            map.put("currencyType",  currencyType);
            map.put("paymentType",  payType);
            reportEvent(context,"initiated_checkout",map);


            LogUtils.i("TalkingData 用户支付  发起订单成功 "+ GoodsName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is passed on as given and may be null or empty.
     */
    public static  void reportEvent(Context context,String EventName,Map<String,Object> map){

        if(nohasClass){
            LogUtils.errorLog("请导入TalkingData依赖包");
            return ;
        }
        // This is the one place the event methods call TalkingDataGA.onEvent, so the nohasClass
        // check above covers every map-based event, including Pay_cancelled, which has no check of
        // its own.
        TalkingDataGA.onEvent(EventName,map);
        LogUtils.i("TalkingData  用户上报   "+ EventName+"     "+(map == null || map.isEmpty()?"map is empty" : map.toString()));

    }

    public static void Pay_cancelled(Context context,String OrderID,String payType){
        map.clear();
        map.put("orderID",OrderID);
        map.put("paymentType",  payType);
        reportEvent(context,"purchase_cancelled",map);
    }


    // shared event parameter map, cleared before each report
    static Map<String,Object> map = new HashMap<>();
    /**
     [TalkingData]
     用户注册成功
     [params] userID --- 用户id
     [params] platform --- 平台
     */
    public static  void user_registration(Context context,String userID, String platform){
        map.clear();
        map.put("userID",userID);
        map.put("platform",platform);

        reportEvent(context,"completed_registration",map);
    }
    /**
     [TalkingData]
     用户消费货币
     [params] name --- 货币类型
     [params] count  --- 货币数量
     */
    public static  void user_spent_x(Context context,String name, int count){
        // The currency name becomes part of the event name, so user_spent_x(c, "gold", 50) reports
        // event spent_gold with {count=50}.
        map.clear();
        map.put("count",count);

        reportEvent(context,"spent_"+name,map);
    }

    /**
     [TalkingData]
     用户创建新角色
     [params] name --- 角色名称
     */
    public static  void user_createCharacter(Context context,String name){
        map.clear();
        map.put("name",name);

        reportEvent(context,"create_character",map);
    }

    /**
     [TalkingData]
     用户完成新手引导
     [params] userId --- 用户id
     */
    public static  void user_completedTutorial(Context context,String userId){
        map.clear();
        map.put("userId",userId);

        reportEvent(context,"completed_tutorial",map);
    }

    /**
     [TalkingData]
     用户完成关卡
     [params] levelID --- 关卡名
     */
    public static  void user_achievedProcess_x(Context context,String levelID){
        // No parameters are added, but clearing still matters: the shared map would otherwise
        // carry the previous event's entries. The level name is folded into the event name, so "3"
        // gives achieved_process_3.
        map.clear();

        reportEvent(context,"achieved_process_"+levelID,map);
    }

    /**
     [TalkingData]
     创建工会
     [params] groupName --- 工会名称
     */
    public static  void user_createGroup(Context context,String groupName){
        map.clear();
        map.put("groupName",groupName);

        reportEvent(context,"create_group",map);
    }

    /**
     [TalkingData]
     加入工会
     [params] groupName --- 工会名称
     */
    public static void user_joinGroup(Context context,String groupName){
        map.clear();
        map.put("groupName",groupName);

        reportEvent(context,"join_group",map);
    }

    /**
     [TalkingData]
     角色 达到等级
     [params] LevelID --- 角色等级id
     */
    public static  void user_setLevel_x(Context context,String LevelID){
        map.clear();
        map.put("level",LevelID);

        // The level appears both in the event name and as the level parameter: "10" reports
        // achieved_level_10 with {level=10}.
        reportEvent(context,"achieved_level_"+LevelID,map);
    }

    public static  void defined_event(Context context,String event_name, Map<String, Object> value){
        // Null or empty event names are dropped before reaching reportEvent. The caller's map is
        // passed on in place of the shared map, so it is not cleared.
        if(TextUtils.isEmpty(event_name))return;
        reportEvent(context,event_name,value);
    }

}
