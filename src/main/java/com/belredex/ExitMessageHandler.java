/*
 * Handles messages for MainActivity: code 0 logs, broadcasts an Intent built with no action or
 * extras, then finishes the activity, and every message still goes to the base Handler.
 */
package com.belredex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ExitMessageHandler extends Handler {
    final MainActivity activity;

    ExitMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            Log.i(MainActivity.TAG, "msg.what == 0");
            Intent intent = new Intent();
            activity.sendBroadcast(intent);
            activity.finish();
        }
        super.handleMessage(message);
    }
}
