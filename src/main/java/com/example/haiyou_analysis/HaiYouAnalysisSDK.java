/*
 * Fans out analytics calls from one process-wide instance to three backend helpers: TalkingData,
 * AppsFlyer and Facebook. setAnalysisKey stores the Application and keys, and init must come after
 * it, because initAnalysis reads those fields to decide which backends to start and then registers
 * an Ianalysis callback with HaiYouAnalysisCommentUtils. Each public reporting method forwards its
 * arguments to the helpers in turn, usually TalkingData first. Payment reports leave AppsFlyer out
 * when the pay type is google_pay. The registered callback routes payment, login, level and
 * registration reports back into these same forwarding methods.
 */
package com.example.haiyou_analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.walletfun.common.Interfaces.Ianalysis;
import com.walletfun.common.app.HaiYouAnalysisBaseConfig;
import com.walletfun.common.app.HaiYouAnalysisCommentUtils;
import com.walletfun.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HaiYouAnalysisSDK extends HaiYouAnalysisBaseConfig {

    /**
     * Returns the one shared instance. The nested holder class is initialized on the first call,
     * and JVM class-initialization rules make that construction happen once even when several
     * threads call at the same time.
     */
    public static HaiYouAnalysisSDK instance(){
        return Holder.haiYouAnalysisSDK;
    }

    private static class Holder{
        static final HaiYouAnalysisSDK haiYouAnalysisSDK = new HaiYouAnalysisSDK();
    }

    /**
     * Runs the base-class init first, then starts the configured backends, then turns debug mode
     * on in all three helpers. setDebug(true) still runs when initAnalysis returns early because
     * setAnalysisKey was never called.
     */
    @Override
    public void init(Context c) {
        super.init(c);
        initAnalysis();
        setDebug(true);
    }

    /**
     * Set only by setAnalysisKey and read by initAnalysis. A null application is how initAnalysis
     * tells that no keys were supplied.
     */
    Application application;
    String appsflydev, talkingDataKey, FacebookID;
    public void setAnalysisKey(Application application,String appsfly_devkey, String talkingData_Key, String Facebook_ID){
        this.application = application;
        appsflydev = appsfly_devkey;
        talkingDataKey = talkingData_Key;
        FacebookID = Facebook_ID;
    }

    /**
     * Each backend starts only when its key is non-empty, so a null or empty key leaves that
     * backend uninitialized while the others start. For Facebook the ID only gates the call, and
     * init receives just the application. The callback registration at the end runs whenever
     * application is set, whichever keys were present.
     */
    public void initAnalysis(){
        if(application == null){
            LogUtils.errorLog("统计SDK 初始化失败  : 未设置参数 请调用 setAnalysisKey");
            return;
        }

        if(!TextUtils.isEmpty(appsflydev)){
            AppsFlyAnalysisUtils.AppsFlyInit(application,appsflydev);
        }
        if(!TextUtils.isEmpty(talkingDataKey)){
            TalkingDataAnalysisUtils.init(application,talkingDataKey);
        }
        if(!TextUtils.isEmpty(FacebookID)){
            FaceBookAnalysisUtils.init(application);
        }

        setHaiYouAnalysisCommentUtils();
    }

    /**
     [TalkingData]
     用户重新登陆
     [params]  userID --- 用户id
     [params]  platForm --- 平台
     */
    public void user_loginIn (Context context, String userID, String platForm){
        TalkingDataAnalysisUtils.loginInUser(userID);
        AppsFlyAnalysisUtils.setUserLogin(context,userID,platForm);
        FaceBookAnalysisUtils.setUserLogin(context,userID,platForm);
    }

    /**
     [TalkingData]
     用户等级
     [params] Level--- 等级
     */
    public void user_setLevel(Context context,int Level){
        // The int level is turned into a string for AppsFlyer and Facebook by concatenation, so
        // level 7 arrives there as "7" while TalkingData receives the int 7.
        TalkingDataAnalysisUtils.setUserLevel(context,Level);
        AppsFlyAnalysisUtils.setLevel(context,Level+"");
        FaceBookAnalysisUtils.setLevel(context,Level+"");
    }

    public void user_setLevel_x(Context context,String Level){
        TalkingDataAnalysisUtils.user_setLevel_x(context,Level);
        AppsFlyAnalysisUtils.user_setLevel_x(context,Level);
        FaceBookAnalysisUtils.user_setLevel_x(context,Level);
    }

    /**
     [TalkingData]
     用户注册
     [params] userID --- 用户id
     [params] platform --- 平台
     */
    public void user_registration(Context context,String userID, String platform){
        TalkingDataAnalysisUtils.user_registration(context,userID,platform);
        AppsFlyAnalysisUtils.user_registration(context,userID ,platform);
        FaceBookAnalysisUtils.user_registration(context,userID,platform );
    }

    /**
     [TalkingData]
     用户消费货币
     [params] spentName --- 货币名称
     [params] spentCount --- 货币数量
     */
    public void user_spent_x(Context context,String spentName, int spentCount){
        TalkingDataAnalysisUtils.user_spent_x(context, spentName,spentCount );
        AppsFlyAnalysisUtils.user_spent_x(context,spentName,spentCount );
        FaceBookAnalysisUtils.user_spent_x(context,spentName,spentCount );
    }

    /**
     [TalkingData]
     用户完成关卡
     [params] processName --- 关卡名
     */
    public void user_achievedProcess_x(Context context,String processName){
        TalkingDataAnalysisUtils.user_achievedProcess_x(context, processName);
        AppsFlyAnalysisUtils.user_achievedProcess_x(context,processName);
        FaceBookAnalysisUtils.user_achievedProcess_x(context,processName);
    }

    /**
     [TalkingData]
     用户完成新手引导
     [params] userId --- 用户id
     */
    public void user_completedTutorial(Context context,String userId){
        TalkingDataAnalysisUtils.user_completedTutorial(context,userId);
        AppsFlyAnalysisUtils.user_completedTutorial(context,userId);
        FaceBookAnalysisUtils.user_completedTutorial(context,userId);
    }
    /**
     [TalkingData]
     以[name]创角
     [params] name --- 角色名
     */
    public void user_createCharacter(Context context,String name){
        TalkingDataAnalysisUtils.user_createCharacter(context,name);
        AppsFlyAnalysisUtils.user_createCharacter(context,name);
        FaceBookAnalysisUtils.user_createCharacter(context,name);
    }
    /**
     [TalkingData]
     解锁成就
     [params] achevementName --- 成就
     */
    public void user_unlockAchevement_x(Context context,String achevementName){
        // Has no backend-specific call of its own. It packs the name under the key achievementName
        // and sends event unlock_achievement through defined_event, so all three backends get the
        // same map.
        Map<String,Object> value = new HashMap<>();
        value.put("achievementName",achevementName);
        defined_event(context,"unlock_achievement",value);
    }


    /**
     [TalkingData]
     创建工会
     [params]  groupName --- 工会名称
     */
    public void user_createGroup(Context context,String groupName){
        TalkingDataAnalysisUtils.user_createGroup(context, groupName);
        AppsFlyAnalysisUtils.user_createGroup(context,groupName);
        FaceBookAnalysisUtils.user_createGroup(context,groupName);
    }

    /**
     [TalkingData]
     加入工会
     [params]  groupName --- 工会名称
     */
    public void user_joinGroup(Context context,String groupName){
        TalkingDataAnalysisUtils.user_joinGroup(context,groupName);
        AppsFlyAnalysisUtils.user_joinGroup(context,groupName);
        FaceBookAnalysisUtils.user_joinGroup(context,groupName);
    }

    /**
     [TalkingData]
     自定义事件
     [params]  event_name --- 事件名称
     [params]  value  事件描述
     */
    public void defined_event(Context context,String event_name, Map<String,Object> value){
        TalkingDataAnalysisUtils.defined_event(context,event_name,value);
        AppsFlyAnalysisUtils.defined_event(context,event_name,value);
        FaceBookAnalysisUtils.defined_event(context,event_name,value);
    }

    public void setDebug(boolean debug) {
        AppsFlyAnalysisUtils.setDebug(debug);
        FaceBookAnalysisUtils.setDebug(debug);
        TalkingDataAnalysisUtils.setDebug(debug);
    }

    /**
     * payType must not be null, since equals is called on it after the log line. A payType of
     * google_pay reports the success to TalkingData and Facebook only; any other value also
     * reaches AppsFlyer. TalkingData is the one helper here that takes no Context.
     */
    public void Pay_Suc(Context context, String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType){
        LogUtils.errorLog("支付平台： "+payType);
        TalkingDataAnalysisUtils.Pay_Suc(OrderID,GoodsName,currencyAmount,currencyType,payType);
        if(!payType.equals("google_pay"))
            AppsFlyAnalysisUtils.Pay_Suc(context,OrderID,GoodsName,currencyAmount,currencyType,payType);
        FaceBookAnalysisUtils.Pay_Suc(context,OrderID,GoodsName,currencyAmount,currencyType,payType);
    }

    /**
     * Same routing as Pay_Suc: the checkout always goes to TalkingData and Facebook, and to
     * AppsFlyer only when payType is not google_pay.
     */
    public void Pay_checkout(Context context, String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType){
        LogUtils.errorLog("支付平台： "+payType);
        TalkingDataAnalysisUtils.Pay_checkout(context, OrderID,GoodsName,currencyAmount,currencyType,payType);
        if(!payType.equals("google_pay"))
            AppsFlyAnalysisUtils.Pay_checkout(context,OrderID,GoodsName,currencyAmount,currencyType,payType);
        FaceBookAnalysisUtils.Pay_checkout(context,OrderID,GoodsName,currencyAmount,currencyType,payType);
    }

    /**
     * Passes the activity-result data straight to the AppsFlyer helper; neither TalkingData nor
     * Facebook sees this call.
     */
    public void Pay_AppsFlyPayVerify(Context context, int requestCode, int resultCode, Intent data, String publicKey, String currencyAmount, String currencyType){
        LogUtils.i("AppsFlyer 支付验证 2");
        AppsFlyAnalysisUtils.onActivityResult(context,requestCode,resultCode,data,publicKey,currencyAmount,currencyType);
    }

    /**
     * Follows the same google_pay rule as the other payment reports.
     */
    public void Pay_cancelled(Context context,String OrderID,String payType){
        LogUtils.errorLog("支付平台： "+payType);
        TalkingDataAnalysisUtils.Pay_cancelled(context,OrderID,payType);
        if(!payType.equals("google_pay"))
            AppsFlyAnalysisUtils.Pay_cancelled(context,OrderID,payType);
        FaceBookAnalysisUtils.Pay_cancelled(context,OrderID,payType);
    }


    /**
     * Hands HaiYouAnalysisCommentUtils an anonymous Ianalysis whose methods call back into this
     * instance, so reports made through that interface reach the same backends as direct calls.
     */
    public  void setHaiYouAnalysisCommentUtils(){
        HaiYouAnalysisCommentUtils.setAnalysisHelp(new Ianalysis() {
            @Override
            public void Report_Pay_Suc(Context context, String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType) {
                Pay_Suc(context,OrderID,GoodsName,currencyAmount,currencyType,payType);
            }

            @Override
            public void loginin(Context context, String userID, String platform) {
                user_loginIn(context,userID,platform);
            }

            // grade is ignored, and level is parsed as a decimal int. "12" reports level 12, while
            // "abc" or null throws NumberFormatException, which is caught, so no level is reported
            // anywhere.
            @Override
            public void setLevel(Context c, String grade, String level) {
                try{
                    user_setLevel(c,Integer.valueOf(level));
                }catch (Exception e){}

            }

            @Override
            public void Report_Register_Call(Context context, String userID, String platform) {
                user_registration(context,userID,platform);
            }

            @Override
            public void Report_Pay_checkout(Context context, String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType) {
                Pay_checkout(context,OrderID,GoodsName,currencyAmount,currencyType,payType);
            }

            @Override
            public void Report_Pay_cancelled(Context context, String OrderID, String payType) {
                Pay_cancelled(context,OrderID,payType);
            }

            // Any exception from the AppsFlyer verification path is caught here and dropped, so
            // whoever invokes the callback never sees a failure.
            @Override
            public void AppsFlyPayVerify(Context activity, int requestCode, int resultCode, Intent data, String publicKey, String currencyAmount, String currencyType) {
                try{
                    LogUtils.i("AppsFlyer 支付验证1 ");
                    Pay_AppsFlyPayVerify(activity,requestCode,resultCode,data,publicKey,currencyAmount,currencyType);
                }catch (Exception e){
                }

            }
        });
    }



}
