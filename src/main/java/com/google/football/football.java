/*
 * Cocos2d-x activity hosting the game and bridging native calls to SMS payment and analytics.
 * Native code calls requestSDKData or backButton, which post messages to a Handler on the
 * activity's looper. That handler shows the exit dialog or starts an SMS payment for the item
 * chosen by requestid. The listener registered in initDY reports success back to native code and
 * to the analytics agent. requestid is shared state, set on each request and read later by both
 * the handler and the success callback, so both use the id of the latest request.
 */
package com.google.football;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belredex.EgameFee;
import com.belredex.EgameFeeChannel;
import com.belredex.EgameFeeResultListener;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class football extends Cocos2dxActivity{
	
	AlertDialog adialog;
	static {
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Set in onCreate so static callers such as getInstance and the payment handler reach the live
	 * activity.
	 */
	static football instance;
	/**
	 * desc and pay_money are parallel arrays read at index requestid - 1, so only ids 1 to 5 are
	 * valid.
	 */
	String[] desc = {"200金币","400金币","600金币","800金币","开启淘汰赛"};
	String[] pay_money = {"2","4","6","8","6"};
	int requestid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMGameAgent.setDebugMode(false); 
		UMGameAgent.init(this);
		instance = this;
		// Bound to the looper of the thread running onCreate, so messages posted from other
		// threads run there.
		messageHandler= new MessageHandler(Looper.myLooper());
		
		initDY();

	}
	public void requestSDKData(int id){
                
		Log.v("requestSDK id=","id = "+ id);
		
		requestid = id;
		Message msg = new Message();
		// The code is 10 plus id; for example id 3 gives 13, which the handler treats as a payment
		// because it lies in 11..499.
		msg.what = 10+id;
		messageHandler.sendMessage(msg);
	}
	  
	@Override
	public void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
	
	public void initDY (){
        EgameFee.init(this, "42", "036",new EgameFeeResultListener()//初始化
        {
    		public void egameFeeSucceed(int gameUserId,
    				String feeMoney,
    				EgameFeeChannel feeChannel)
    		{
    			nativePaySuccess(requestid);
    			// Coin amount for analytics: ids 1 to 4 give 200 to 800, and id 5 or any other id
    			// keeps the default 200.
    			int money=200;
        		switch(requestid){
        		case 1: money=200;break;
        		case 2: money=400;break;
        		case 3: money=600;break;
        		case 4: money=800;break;
        		}
                // Reports the payment with feeMoney as the money, the coin amount and source "1".
                sendCollection(4,feeMoney,String.valueOf(money),"1");
                sendCollection(1,"buy_ok","U"+requestid,"0");
           	} 
    		public void egameFeeFailed()
    		{
         		System.out.println("egameFeeFailed");
    		}  
    		public void egameFeeCancel()
    		{
    			System.out.println("egameFeeCancel");
    		}  
    		public void egameFeeSmsSendSucceed(int gameUserId,
    				String feeMoney,
    				EgameFeeChannel feeChannel)
    		{
    			System.out.println("egameFeeSmsSendSucceed");
    		}  
    		});  
    }
	

		public static Object getInstance(){
			return instance;
		}

		@Override
		public Cocos2dxGLSurfaceView onCreateView() {
			Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
			// RGB565 colour, no alpha, 16-bit depth and 8-bit stencil.
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16,8);
			return glSurfaceView;
		}
		
		public void showExitAlert(){
			Log.v("football", "show exit alert");
			// A new dialog is built only when none exists or the last one is hidden, so repeated
			// back presses don't stack dialogs.
			if(adialog ==null || adialog.isShowing()==false){
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setMessage("是否退出游戏");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// Yes ends the whole process rather than only finishing the activity.
						System.exit(0);
						
					}
				});
				
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				
				adialog  = builder.create();
				adialog.show();
			}
		
			
		}
		
    MessageHandler messageHandler ;
		class MessageHandler  extends Handler{

			public MessageHandler(Looper loop){
				super(loop);
			}
			@Override
			public void handleMessage(Message msg) {
				
				switch(msg.what){
				case 1:showExitAlert();break;
				}

				// Every code from 11 to 499 starts a payment, but the item comes from requestid,
				// not the code, so requestid must be 1..5 or the array lookup throws.
				if(msg.what>10 && msg.what<500){
					 Log.v("football", 
							 "paybysms^^^^^  the money is " + pay_money[requestid-1] + "  desc="+desc[requestid-1]);
					 EgameFee.payBySms(football.instance,0,  pay_money[requestid-1], "", desc[requestid-1],true,48);
				}
				super.handleMessage(msg);
			}	
		}
		
		public void backButton(){
			  Message msg = new Message();
				msg.what = 1;
				
				messageHandler.sendMessage(msg);
			  
		}
		
		@Override
		protected void onDestroy()
		{
			EgameFee.onDestroy(this);
			super.onDestroy();
		}
		
		/**
		 * Dispatches an analytics report by num; what id, message and flag mean depends on the
		 * case, and the numeric cases parse them, so non-numeric text throws
		 * NumberFormatException.
		 */
		public void sendCollection(int num,String id,String message,String flag){
			
			switch(num){
			case 1: //send event
				UMGameAgent.onEvent(instance,id,message);
			    Log.v("send collection",id+"     "+message);
			    break;
			case 2:         //send page
			    UMGameAgent.onEvent(instance,id);
			    break;
			case 3:        //send event map
				Log.v("send collection map","id = "+id+" message= "+message+" flag ="+flag);
				HashMap<String,String> map = new HashMap<String,String>();
				map.put(message,flag);
				UMGameAgent.onEvent(instance,id,map);
				break;
			case 4:      //send pay
				Log.v("send pay","money = "+id+" message= "+message+" flag ="+flag);
				// Here id is the money paid, message the coin amount and flag the pay source.
				UMGameAgent.pay(Double.parseDouble(id), Double.parseDouble(message), Integer.parseInt(flag));
				break;
				
			case 5:
				// id picks start, finish or failure of the level named "level_" plus message; any
				// other value reports nothing.
				int flag_level = Integer.parseInt(id);
				switch(flag_level){
				case 1: Log.v("jiuzhou collect level","start level "+message);
					UMGameAgent.startLevel("level_"+message);break;
				case 2: Log.v("jiuzhou collect level","finish level "+message);
					UMGameAgent.finishLevel("level_"+message);break;
				case 3: Log.v("jiuzhou collect level","fail level "+message);
					UMGameAgent.failLevel("level_"+message);break;
				}
				break;
				
			case 6:					
					// The same item is recorded as bought and then used: id is the item, message
					// the count, flag the price.
					UMGameAgent.buy(id, Integer.parseInt(message), Double.parseDouble(flag));
					UMGameAgent.use(id, Integer.parseInt(message), Double.parseDouble(flag));
					
				break;

			default :
				break;
			}
			
			
		}

		/**
		 * Implemented in the cocos2dcpp library loaded by the static block.
		 */
		private static native void nativePaySuccess(int requestId);
}
