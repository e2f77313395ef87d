/*
 * Callbacks the game implements to learn how a payment ended; the SMS-sent one fires before the
 * server confirms payment.
 */
package com.belredex;

public interface EgameFeeResultListener {

    void egameFeeSucceed(int gameUserId, String feeMoney, EgameFeeChannel feeChannel);

    void egameFeeFailed();

    void egameFeeCancel();

    void egameFeeSmsSendSucceed(int gameUserId, String feeMoney, EgameFeeChannel feeChannel);
}
