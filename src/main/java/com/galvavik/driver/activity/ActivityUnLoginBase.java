package com.galvavik.driver.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the older screens that need no login.
 */
public abstract class ActivityUnLoginBase extends FragmentActivity implements Handler.Callback {

    protected Handler mHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Subclasses override this for their messages; false leaves the rest to the handler.
        return false;
    }
}
