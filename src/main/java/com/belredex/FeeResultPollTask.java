/*
 * Polls the server for the result of the listener's order and broadcasts it on the fee result
 * action as feeOk or feeFail, tagged with the app package name. Message 10004 goes to the
 * listener's handler before polling and 10005 after the broadcast. run blocks in three-second
 * sleeps, so it belongs on a background thread.
 */
package com.belredex;

import android.content.Intent;

class FeeResultPollTask implements Runnable
{

    final SmsIAPListener listener;

    FeeResultPollTask(SmsIAPListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        boolean feeSucceeded = false;
        listener.handler.obtainMessage(10004).sendToTarget();
        // feeSucceeded starts false, so running out of attempts reports feeFail.
        int attempt = 0;
        // 最多查询3次, "-1" 表示结果未定, 稍后重试
        while (attempt < 3)
        {
            String result = EgameFeeVice.queryServer("getMMFeeResult", listener.orderId);
            if (result.equals("1"))
            {
                feeSucceeded = true;
                break;
            }
            if (result.equals("0"))
            {
                feeSucceeded = false;
                break;
            }
            if (result.equals("-1"))
            {
                try
                {
                    Thread.sleep(3000L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                attempt++;
                continue;
            }
            // Any reply other than "1", "0" or "-1" waits once, then stops with failure.
            try
            {
                Thread.sleep(3000L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            break;
        }
    	Intent intent = new Intent(SmsIAPListener.feeResultAction);
    	intent.putExtra("appPkgName", EgameFeeVice.appPkgName);
    	if (feeSucceeded)
    	{
    		intent.putExtra("returnValue", "feeOk");
    	}
    	else
    	{
    		intent.putExtra("returnValue", "feeFail");
    	}
    	
    	listener.context.sendBroadcast(intent);
        listener.handler.obtainMessage(10005).sendToTarget();
    }
}
