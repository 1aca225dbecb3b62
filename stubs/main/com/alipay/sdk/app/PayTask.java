/**
 * Stand-in for Alipay's PayTask: there is no payment service here, so every payment ends unpaid, as cancelled by
 * the user (resultStatus 6001), in the result format resultStatus={..};result={..};memo={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Takes the signed order string and answers the payment's result. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};result={};memo={用户取消支付}";
    }
}
