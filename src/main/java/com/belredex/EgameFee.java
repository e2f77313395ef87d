/*
 * Public entry points the game calls: each method forwards to EgameFeeVice. init must run before
 * payBySms, which opens the SMS pay screen, and onDestroy must get the same activity init
 * registered on.
 */
package com.belredex;

import android.app.Activity;

public class EgameFee {

    public static void init(Activity activity, String gameId, String channelId, EgameFeeResultListener listener) {
        EgameFeeVice.init(activity, gameId, channelId, listener);
    }

    public static void payBySms(Activity activity, int gameUserId, String feeMoney, String unusedText,
            String feeDesc, boolean unusedFlag, int unusedCode) {
        EgameFeeVice.payBySms(activity, gameUserId, feeMoney);
    }

    public static void onDestroy(Activity activity) {
        EgameFeeVice.onDestroy(activity);
    }
}
