/*
 * Runnable that reports the current fee order id to the server under "feedbackFeeResult" with
 * status "2".
 */
package com.belredex;

class FeeFeedbackTask implements Runnable
{

    public void run()
    {
    	 EgameFeeVice.reportToServer("feedbackFeeResult", EgameFeeVice.feeOrderId, "2");
    }
    
}
