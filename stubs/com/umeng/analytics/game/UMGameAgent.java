// Stand-in for Umeng's game analytics SDK: each call writes one log line instead of reporting to Umeng.
package com.umeng.analytics.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {

    static final String TAG = "UMGameAgent";

    private static void log(Object... call) {
        Log.i(TAG, TextUtils.join(" ", call));
    }

    public static void setDebugMode(boolean debugMode) {
        log("setDebugMode", debugMode);
    }

    public static void init(Context context) {
        log("init", context.getClass().getName());
    }

    public static void onResume(Context context) {
        log("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause", context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent", eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent", eventId, map);
    }

    public static void pay(double money, double coin, int source) {
        log("pay", money, coin, source);
    }

    public static void startLevel(String level) {
        log("startLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
    }

    public static void buy(String item, int number, double price) {
        log("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        log("use", item, number, price);
    }
}
