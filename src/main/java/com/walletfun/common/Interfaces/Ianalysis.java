package com.walletfun.common.Interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * The reports that the common module hands to the analytics library; HaiYouAnalysisSDK implements
 * them and registers itself through HaiYouAnalysisCommentUtils.setAnalysisHelp.
 */
public interface Ianalysis {

    void Report_Pay_Suc(Context context, String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType);

    void loginin(Context context, String userID, String platform);

    /**
     * level is text; one that is not a number reports nothing.
     */
    void setLevel(Context c, String grade, String level);

    void Report_Register_Call(Context context, String userID, String platform);

    void Report_Pay_checkout(Context context, String OrderID, String GoodsName, double currencyAmount, String currencyType, String payType);

    void Report_Pay_cancelled(Context context, String OrderID, String payType);

    /**
     * The three onActivityResult arguments plus a base64 RSA public key; only RESULT_OK leads to a
     * purchase check.
     */
    void AppsFlyPayVerify(Context activity, int requestCode, int resultCode, Intent data, String publicKey, String currencyAmount, String currencyType);
}
