/*
 * Runnable that reports the current fee order id, channel index and channel name to the server
 * under "feedbackFeeResult" with status "2".
 */
package com.belredex;

class FeeFeedbackWithChannelTask implements Runnable
{
    public void run()
    {
    	EgameFeeVice.reportChannelResultToServer("feedbackFeeResult", 
    			EgameFeeVice.feeOrderId, EgameFeeVice.feeChannelIndex, "2", EgameFeeVice.feeChannelName);
    }
    
}
