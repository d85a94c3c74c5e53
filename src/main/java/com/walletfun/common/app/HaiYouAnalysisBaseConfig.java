package com.walletfun.common.app;

import android.content.Context;

/**
 * Base of the analytics SDK: keeps the context it is started with.
 */
public class HaiYouAnalysisBaseConfig {

    protected Context context;

    /**
     * c is kept as given; context stays null until init runs.
     */
    public void init(Context c) {
        context = c;
    }
}
