package com.walletfun.common.app;

import com.walletfun.common.Interfaces.Ianalysis;

/**
 * Holds the Ianalysis that the analytics library registers, through which the common module
 * sends its reports.
 */
public class HaiYouAnalysisCommentUtils {

    private static Ianalysis analysisHelp;

    public static void setAnalysisHelp(Ianalysis help) {
        analysisHelp = help;
    }

    /**
     * Null until setAnalysisHelp runs, which init without keys never does; check before use.
     */
    public static Ianalysis getAnalysisHelp() {
        return analysisHelp;
    }
}
