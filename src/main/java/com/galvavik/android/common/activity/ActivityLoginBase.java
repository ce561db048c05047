/*
 * Base for screens that need a signed-in user. On create it checks the stored login flag; if the
 * user is not logged in, it clears the activity stack and posts a LogoutEvent.
 */
package com.galvavik.android.common.activity;

import android.os.Bundle;

import com.galvavik.android.common.event.BusProvider;
import com.galvavik.android.common.event.LogoutEvent;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.util.SPDActivityManager;

public abstract class ActivityLoginBase extends ActivityBase {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!LoginUserPreference.getInstance().isLogin()){
            SPDActivityManager.popAll();
            BusProvider.getInstance().post(new LogoutEvent());
        }
    }

    /**
     * true goes through finish(), which a subclass may override; false calls FragmentActivity's
     * finish directly and bypasses any such override.
     */
    public void finish(boolean isAnimation) {
        if (isAnimation){
            finish();
        }else {
            super.finish();
        }
    }
}
