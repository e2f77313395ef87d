/*
 * Maps the Xiaomi game center pay result code onto the EgameFeeVice flow. Success and failure both
 * send message 100 to the shared UI handler. Success then broadcasts feeOk with the app package
 * name, failure calls notifyFeeFailed. Cancel only notifies cancellation, and the "action already
 * executed" code is just logged.
 */
package com.belredex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

class PayProcessCallback implements OnPayProcessListener
{

    private final Context context;
	final XiaomiPayTask owner;
    
    /**
     * The context is the one that sends the success broadcast.
     */
    PayProcessCallback(XiaomiPayTask owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    public void finishPayProcess(int code)
    {
        switch (code)
        {
        // Any code not listed below is handled exactly like -18003, a pay failure.
        default:
            Log.i("belredexEgameFeeVice", "XM OnPayProcessListener:default 购买失败 ");
            
            
            EgameFeeVice.uiHandler.sendEmptyMessage(100);
            EgameFeeVice.notifyFeeFailed();
            
            
            break;

        case 0:
            Log.i("belredexEgameFeeVice", "XM OnPayProcessListener:MI_XIAOMI_GAMECENTER_SUCCESS 购买成功 ");
            
    		EgameFeeVice.uiHandler.sendEmptyMessage(100);
    		
    		// Same broadcast shape as the polling task: fee result action, appPkgName and
    		// returnValue.
    		Intent intent = new Intent(EgameFeeVice.feeResultAction);
    		intent.putExtra("appPkgName", EgameFeeVice.appPkgName);
    		intent.putExtra("returnValue", "feeOk");
    		context.sendBroadcast(intent);
    		
            break;

        case -18003: 
            Log.i("belredexEgameFeeVice", "XM OnPayProcessListener:MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE 购买失败 egameFeeFailed();");

            EgameFeeVice.uiHandler.sendEmptyMessage(100);
            EgameFeeVice.notifyFeeFailed();
            
        	break;
        	
        case -18004: 
        	  Log.i("belredexEgameFeeVice", "XM OnPayProcessListener:MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL 取消购买  egameFeeCancel();");
              
              // Unlike success and failure, cancel sends no message 100 to the UI handler.
              EgameFeeVice.notifyFeeCancel();
              
        	break;
        	
        // While a pay action is still running, nothing is sent to the UI handler or the listener.
        case -18006: 
      	  Log.i("belredexEgameFeeVice", "XM OnPayProcessListener:MI_XIAOMI_GAMECENTER_ERROR_ACTION_EXECUTED 操作正在执行");
        	
        	break;

        }
    }
    
}
