/*
 * Handles broadcasts from a push service, where the integer extra "action" sets the message kind.
 * For payload messages, the bytes are read as JSON. Field "t" picks new task, new order or deal
 * result. The object in "d" is parsed into a NewOrderInfo and passed to the matching
 * NewTaskIntentService start method. A message with no "d" shows an error toast instead. Client-id
 * messages only log the id. The nested task sends a given id to the server with the stored user's
 * token and uid.
 */
package com.galvavik.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.controller.GalvavikClientHttpApi;
import com.galvavik.driver.lib.entity.NewOrderInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.service.NewTaskIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver{
	
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		Log.info(TAG, "onReceive() action=" + bundle.getInt("action"));		
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			// With no payload bytes there is nothing to parse, so the case just ends.
			if (payload != null) {
				String payloadStr = new String(payload);
				Log.info(TAG, "Got Payload:" + payloadStr);
				
				try {
					JSONObject payloadJsonObj = new JSONObject(payloadStr);
					
					// A missing or JSON-null "t" becomes 0. That reaches the default branch, so
					// the message is ignored.
					int t = payloadJsonObj.isNull("t") ? 0 : payloadJsonObj.getInt("t");
					Log.info(TAG, "Payload:  t ====" + t);

					
					// "d" becomes null when absent, so each branch can show an error toast instead
					// of failing in the parser.
					JSONObject dJsonObj = payloadJsonObj.isNull("d") ? null : payloadJsonObj.getJSONObject("d");
					switch (t) {
					case 1://新任务
						if(dJsonObj!=null) {
							NewOrderInfo newOrderInfo = NewOrderInfo.parseOrderJSONObject(dJsonObj);
							NewTaskIntentService.startActionNewTask(context, newOrderInfo);
						}
						else{
							Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.order_info_error);
						}
						break;
					case 2://新订单
						if(dJsonObj!=null) {
							NewOrderInfo newOrderInfo = NewOrderInfo.parseOrderJSONObject(dJsonObj);
							NewTaskIntentService.startActionNewOrder(context, newOrderInfo);
						}
						else{
							Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.order_info_error);
						}
						break;						
					case 3://成交结果
						if(dJsonObj!=null) {
							// Result messages use a different parser. The outcome comes from the
							// top-level "s", not from "d"; when "s" is absent the result is set to
							// 0.
							NewOrderInfo newOrderInfo = NewOrderInfo.parseOrderResultJSONObject(dJsonObj);
							newOrderInfo.setResult(payloadJsonObj.isNull("s") ? 0 : payloadJsonObj.getInt("s"));
							NewTaskIntentService.startActionResult(context, newOrderInfo);
						}
						else{
							Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.order_info_error);
						}
						break;						
					default:
						break;
					}

				} catch (JSONException e) {
					// Malformed JSON, or a non-numeric "t" or "s", is only logged, and no service
					// is started.
					Log.error(TAG, "JSONException  ==== " + e);
				}
			}
			break;

		case 10002:
			// client id assigned by the push service
			if(true){
				String cid = bundle.getString("clientid");
				Log.info(TAG, "cid ===" + cid);
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Runs on a background thread with params[0] as the id passed to updateCid. Any exception,
	 * including one from reading the stored user, is logged, and the task still returns true.
	 */
	class UpdateCid extends AsyncTask<String, Void, Boolean> {
		 
    	@Override
    	protected Boolean doInBackground(String... params ) {
    		
    		try {
    			UserInfo userInfo = AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
    			GalvavikClientHttpApi.getInstance().updateCid(userInfo.getToken(),
    					userInfo.getUid(),params[0]);
    		} catch (Exception e) {
    			Log.error("UpdateCid", "UpdateCid ==" + e);
			}
    		return true;   		
    	}
    	
    	@Override
    	protected void onPostExecute(Boolean result) {
    	}

	}
	
}
