/*
 * Base activity that registers each instance with SPDActivityManager on create and removes it on
 * destroy. It also marks itself as SPDApplication's top activity on create and resume. Messages
 * sent to its own Handler are routed to handleMessage, which subclasses override. hasDestory
 * reports whether onDestroy has run.
 */
package com.galvavik.android.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.util.SPDUtils;

public abstract class ActivityBase extends FragmentActivity implements Handler.Callback{

    /**
     * Uses this activity as its callback, so messages posted here arrive at handleMessage.
     */
    protected Handler mHandler = new Handler(this);

    private boolean isDestory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isDestory = false;
        SPDActivityManager.pushActivity(this);
        SPDApplication.setTopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isDestory = false;
        SPDApplication.setTopActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Cleanup happens before super.onDestroy(), while the activity is still valid.
        SPDUtils.hideLoading(this);
        SPDActivityManager.popActivity(this);
        isDestory = true;
        super.onDestroy();
    }
    
    public boolean handleMessage(Message msg){
    	
    	// Returning false lets the Handler fall back to its own handleMessage.
    	return false;
    }

    public boolean hasDestory() {
        return isDestory;
    }
}
