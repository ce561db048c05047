/*
 * Reacts to broadcast intents: when the action is the logout broadcast, it fetches the service
 * from the service manager singleton and calls its logout with true. Any other action is only
 * logged.
 */
package com.galvavik.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.lib.service.GalvavikServiceManager;
import com.galvavik.driver.service.GalvavikService;

public class GalvavikReceiver extends BroadcastReceiver {

	private static final String TAG = "GalvavikReceiver";
	 
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	Log.info(TAG, "GalvavikReceiver");
    	
		if (intent == null) {
			return;

		}

		final String action = intent.getAction();
		// Intents without an action are ignored, because only the action string selects the
		// behaviour.
		if (action == null) {
			return;
		}
		Log.info(TAG, "action=" + action);
		
		if(action.equals("com.galvavik.broadcast.logout")){			
			GalvavikService service = (GalvavikService)GalvavikServiceManager.getInstance().getGalvavikService();			
			// A null service from the manager is skipped instead of being dereferenced.
			if(service!=null){
				service.logout(true);
			}
		}
 
    }
 
    
}
