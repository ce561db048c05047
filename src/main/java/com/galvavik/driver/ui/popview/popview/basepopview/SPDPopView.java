/*
 * Base for push-message pop-up activities. onCreate initializes push, registers the activity with
 * SPDActivityManager and as the top activity, then calls the subclass's initPop. onDestroy
 * unregisters the activity and makes sure the subclass's destory runs once, whether the pop was
 * closed with dissmis or some other way. show starts any pop class with string extras.
 */
package com.galvavik.driver.ui.popview.popview.basepopview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.activity.ActivityBase;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.util.SPDUtils;

import java.util.Map;

/**
 * 消息推送弹窗基类
 */
public abstract class SPDPopView extends ActivityBase {

    public static final String TAG = SPDPopView.class.getName();

    /** Set once destory has run, so the pop's resources are released once. */
    private boolean mReleased;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(getApplicationContext());
        SPDActivityManager.pushActivity(this);
        SPDApplication.setTopActivity(this);
        //初始化数据
        try {
            // An InterruptedException from initPop is only logged, so the activity stays open even
            // if setup stopped early.
            initPop();
        } catch (InterruptedException e) {
            SPDLog.e(TAG, "InterruptedException", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPDApplication.setTopActivity(this);
    }

    /**
     * 公用显示
     */
    public static void show(Context mContext, Class clz, Map<String, String> params) {
        Intent intent = new Intent(mContext, clz);
        // CLEAR_TOP reuses an existing instance of clz and closes the activities above it.
        // NEW_TASK lets a Context that is not an activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            for (String key : params.keySet()) {
                // Each entry becomes a string extra under its own key, and null params starts the
                // pop with no extras.
                intent.putExtra(key, params.get(key));

            }
        }
        mContext.startActivity(intent);
    }

    /**
     * 关闭弹框
     */
    public void dissmis() {
        // The flag is set before destory, so the onDestroy that finish later triggers skips a
        // second destory.
        mReleased = true;
        destory();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //将其从队列中删除
        SPDActivityManager.popActivity(this);
        SPDUtils.hideLoading(this);
        // A pop closed another way (back, finish, clear-top) is released here, once; a subclass's
        // destory may call onDestroy again, which then finds it released.
        if (!mReleased) {
            mReleased = true;
            destory();
        }
    }

    /**
     * 释放各种资源
     */
    protected abstract void destory();

    /**
     * 初始化数据及UI
     */
    protected abstract void initPop() throws InterruptedException;
}
