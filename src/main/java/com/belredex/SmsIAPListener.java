/*
 * Sends the order id by SMS and waits for the sent-status broadcast. A successful send tells the
 * listener and starts polling the server for the fee result on a worker thread. A failed send
 * switches the channel to XIAOMI and starts Xiaomi payment on the UI thread.
 */
package com.belredex;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;

class SmsIAPListener extends BroadcastReceiver {

    static final String feeResultAction = EgameFeeVice.feeResultAction;
    private static final String SENT_ACTION = "com.belredex.smsSent";
    final MainActivity context;
    /**
     * Handler and order id are read once, when the object is built, so init and payBySms must have
     * run first; a later payBySms does not change this instance's order.
     */
    final Handler handler = EgameFeeVice.uiHandler;
    final String orderId = EgameFeeVice.feeOrderId;

    SmsIAPListener(MainActivity context) {
        this.context = context;
    }

    void send() {
        // Registered before sending so the sent-status broadcast cannot arrive unheard.
        context.registerReceiver(this, new IntentFilter(SENT_ACTION));
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(SENT_ACTION),
                PendingIntent.FLAG_IMMUTABLE);
        // The number comes from the belredex_sms manifest meta-data and the text is the order id
        // alone; no delivery-report intent is passed.
        SmsManager.getDefault().sendTextMessage(EgameFeeVice.metaData(context, "belredex_sms"), null, orderId,
                sentIntent, null);
    }

    public void onReceive(Context receiverContext, Intent intent) {
        // Unregisters on the first status, so each instance handles exactly one send.
        context.unregisterReceiver(this);
        // Only RESULT_OK counts as sent; any SmsManager error code, such as
        // RESULT_ERROR_GENERIC_FAILURE, takes the Xiaomi path.
        if (getResultCode() == Activity.RESULT_OK) {
            EgameFeeVice.listener.egameFeeSmsSendSucceed(EgameFeeVice.gameUserId, EgameFeeVice.feeMoney,
                    EgameFeeChannel.SMS);
            new Thread(new FeeResultPollTask(this)).start();
        } else {
            EgameFeeVice.feeChannelIndex = EgameFeeChannel.XIAOMI.ordinal();
            EgameFeeVice.feeChannelName = EgameFeeChannel.XIAOMI.name();
            context.runOnUiThread(new XiaomiPayTask(context));
        }
    }
}
