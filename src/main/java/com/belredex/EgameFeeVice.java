/*
 * Holds the static state of one payment at a time and the helpers the pay flow shares. init stores
 * the ids, listener and server URL, builds a main-thread handler for a progress dialog, and
 * registers a receiver for fee-result broadcasts. payBySms then records the user and amount, makes
 * an order id and opens MainActivity. Results come back through that broadcast or through
 * notifyFeeFailed and notifyFeeCancel, which tell the listener and close the pay screen through
 * exitHandler. The server helpers build blocking GET requests from key/value pairs, so they must
 * run off the main thread.
 */
package com.belredex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class EgameFeeVice {

    static final String feeResultAction = "com.belredex.feeResultAction";
    static String appPkgName;
    static String feeOrderId;
    /**
     * Ordinal of the EgameFeeChannel in use: MainActivity sets it to SMS, and SmsIAPListener
     * switches it to XIAOMI when the SMS send fails.
     */
    static int feeChannelIndex;
    static String feeChannelName;
    static Handler uiHandler;
    /**
     * Set by MainActivity.onCreate; the receiver and the notify methods send it message 0, so it
     * must be set before any result arrives.
     */
    static ExitMessageHandler exitHandler;
    static EgameFeeResultListener listener;
    static int gameUserId;
    static String feeMoney;
    private static String gameId;
    private static String channelId;
    private static String serverUrl;
    private static ProgressDialog progressDialog;

    private static final BroadcastReceiver feeResultReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A broadcast with this action but another appPkgName is ignored; a missing extra also
            // fails the equals, since appPkgName is non-null after init.
            if (!appPkgName.equals(intent.getStringExtra("appPkgName"))) {
                return;
            }
            String returnValue = intent.getStringExtra("returnValue");
            // A returnValue other than feeOk or feeFail is ignored, and the pay screen stays open.
            if ("feeOk".equals(returnValue)) {
                // The channel comes from the stored ordinal, so after a failed SMS send the
                // listener hears XIAOMI.
                listener.egameFeeSucceed(gameUserId, feeMoney, EgameFeeChannel.values()[feeChannelIndex]);
                exitHandler.sendEmptyMessage(0);
            } else if ("feeFail".equals(returnValue)) {
                notifyFeeFailed();
            }
        }
    };

    static void init(Activity activity, String gameId, String channelId, EgameFeeResultListener listener) {
        EgameFeeVice.gameId = gameId;
        EgameFeeVice.channelId = channelId;
        EgameFeeVice.listener = listener;
        appPkgName = activity.getPackageName();
        serverUrl = metaData(activity, "belredex_server");
        // Bound to the main looper so worker threads can post to it. Message 10004 shows a "please
        // wait" dialog; 10005 and 100 dismiss it only if one was ever shown.
        uiHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 10004) {
                    progressDialog = ProgressDialog.show(activity, null, "请稍候");
                } else if ((msg.what == 10005 || msg.what == 100) && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // Registered on the given activity; onDestroy must get that same activity to unregister
        // it.
        activity.registerReceiver(feeResultReceiver, new IntentFilter(feeResultAction));
    }

    static void payBySms(Activity activity, int gameUserId, String feeMoney) {
        EgameFeeVice.gameUserId = gameUserId;
        EgameFeeVice.feeMoney = feeMoney;
        // gameId, channelId and the current millis joined with no separator. The same id becomes
        // the SMS text and the key the fee server stores results under.
        feeOrderId = gameId + channelId + System.currentTimeMillis();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    static void onDestroy(Activity activity) {
        activity.unregisterReceiver(feeResultReceiver);
    }

    static void notifyFeeFailed() {
        // The server report runs on its own thread, so the listener and the pay screen's exit do
        // not wait for it.
        new Thread(new FeeFeedbackWithChannelTask()).start();
        listener.egameFeeFailed();
        exitHandler.sendEmptyMessage(0);
    }

    static void notifyFeeCancel() {
        new Thread(new FeeFeedbackTask()).start();
        listener.egameFeeCancel();
        exitHandler.sendEmptyMessage(0);
    }

    /**
     * String.valueOf turns a missing key into the text "null", not null; an unknown package
     * becomes an IllegalStateException.
     */
    static String metaData(Context context, String name) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the server's trimmed body, or "" when the request fails.
     */
    static String queryServer(String action, String orderId) {
        return get("action", action, "orderId", orderId);
    }

    static void reportToServer(String action, String orderId, String result) {
        get("action", action, "orderId", orderId, "result", result);
    }

    static void reportChannelResultToServer(String action, String orderId, int channelIndex, String result,
            String channelName) {
        get("action", action, "orderId", orderId, "channelIndex", String.valueOf(channelIndex), "result", result,
                "channelName", channelName);
    }

    /**
     * Params alternate key, value; an odd count throws ArrayIndexOutOfBoundsException. Only values
     * are URL-encoded, and '?' is always added, so serverUrl must have no query. For example
     * ("action", "a b", "orderId", "7") gives serverUrl?action=a+b&orderId=7.
     */
    private static String get(String... params) {
        StringBuilder url = new StringBuilder(serverUrl);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // Any I/O error, including an HTTP error status, yields "", which callers cannot tell
            // from an empty answer.
            return "";
        }
    }
}
