/*
 * Starts Xiaomi payment for the current order id and amount, and passes the result to a
 * PayProcessCallback that also holds this task.
 */
package com.belredex;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiPay;

class XiaomiPayTask implements Runnable {

    final Activity activity;

    XiaomiPayTask(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        MiPay.pay(activity, EgameFeeVice.feeOrderId, EgameFeeVice.feeMoney, new PayProcessCallback(this, activity));
    }
}
