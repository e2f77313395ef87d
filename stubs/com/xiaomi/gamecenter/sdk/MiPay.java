// Stand-in for the Xiaomi game center SDK's payment, a billing service: it always answers unpaid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

public class MiPay {

    public static void pay(Activity activity, String orderId, String feeMoney, OnPayProcessListener listener) {
        listener.finishPayProcess(-18003);
    }
}
