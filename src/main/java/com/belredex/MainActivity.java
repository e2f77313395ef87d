/*
 * Pay screen that payBySms opens. It sets the exit handler and makes SMS the current channel
 * before the order SMS goes out, because the listener calls and the result paths read those
 * statics.
 */
package com.belredex;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    static final String TAG = "belredexMainActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EgameFeeVice.exitHandler = new ExitMessageHandler(this);
        EgameFeeVice.feeChannelIndex = EgameFeeChannel.SMS.ordinal();
        EgameFeeVice.feeChannelName = EgameFeeChannel.SMS.name();
        new SmsIAPListener(this).send();
    }
}
