/*
 * Stand-in for TalkingData's account (see TalkingDataGA): one current account a device, set by
 * setAccount once the SDK is initialised.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS
    }

    private static TDGAAccount current;

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    /** The account now in use, or null when the id is empty or the SDK is not initialised. */
    public static TDGAAccount setAccount(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            Log.w(TalkingDataGA.TAG, "refused, no account id: setAccount");
            return null;
        }
        if (!TalkingDataGA.take("setAccount " + accountId)) {
            return null;
        }
        current = new TDGAAccount(accountId);
        return current;
    }

    public static TDGAAccount getTDGAccount(Context context) {
        return current;
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.take("setAccountType " + accountId + " " + type);
    }

    public void setLevel(int level) {
        TalkingDataGA.take("setLevel " + accountId + " " + level);
    }
}
