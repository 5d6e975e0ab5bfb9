// Stand-in for the Alipay SDK's PayTask, written from the app's calls: a billing stand-in that answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Default answer: the user cancelled (6001), so nothing is paid. */
    private static volatile String resultStatus = "6001";
    private static volatile String memo = "user cancelled";

    public PayTask(Activity activity) {
    }

    /** For a test's own call: the status and memo the next pay() calls answer with. */
    public static void setAnswer(String status, String text) {
        resultStatus = status;
        memo = text;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Ignores orderInfo, opens no Alipay checkout and returns the set answer at once.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
