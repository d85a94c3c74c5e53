/*
 * Stand-in for TalkingData's payment reports (see TalkingDataGA).
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        // Logs only; the real SDK sends the charge to TalkingData.
        TalkingDataGA.take("onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType
                + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.take("onChargeSuccess " + orderId);
    }
}
