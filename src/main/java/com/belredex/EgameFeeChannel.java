/*
 * Payment channels, whose ordinal is kept in EgameFeeVice.feeChannelIndex to name the channel that
 * took the payment.
 */
package com.belredex;

public enum EgameFeeChannel {
    SMS, XIAOMI
}
