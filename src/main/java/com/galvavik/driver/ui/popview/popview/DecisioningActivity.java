/*
 * Popup whose single close view finishes it. The static launcher starts it with CLEAR_TOP from the
 * caller's context, and initPop inflates the layout and binds the click handler.
 */
package com.galvavik.driver.ui.popview.popview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvavik.driver.R;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;

public class DecisioningActivity extends SPDPopView
{

    /**
     * 抢单中通知
      * @param context activity 上下文
     */
    public static void actionDecisioningActivity(Context context)
    {

        Intent resultIntent = new Intent(context, DecisioningActivity.class);
        // Only CLEAR_TOP is set, so the context passed should be an activity; starting from a
        // non-activity context on Android needs NEW_TASK.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(resultIntent);
    }

    @Override
    protected void initPop()
    {
        setContentView(R.layout.decisioning_activity);
        // Binding must follow setContentView so the injector finds tv_close and attaches the click
        // handler.
        ButterKnife.inject(this);
    }

    @Override
    protected void destory()
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @OnClick(R.id.tv_close)
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_close:
                finish();
                break;
            default:
                break;
        }
    }
}
