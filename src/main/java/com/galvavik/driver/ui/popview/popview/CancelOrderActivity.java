/*
 * Popup telling the driver an order was cancelled, which outside touches cannot dismiss. initPop
 * inflates the layout, binds the views, decodes the order JSON from the intent extra and fills the
 * message. The current-task flag (0 or 1) decides both the close view's label and what tapping it
 * does.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.entity.push.PushOrderInfo;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDNoBackPopView;
import com.galvavik.driver.util.Common;

/**
 * 取消订单
 */
public class CancelOrderActivity extends SPDNoBackPopView
{

    /**
     * Key of the extra holding the order as JSON; the launching code must supply it, because
     * initPop parses it without a check.
     */
    private static final String EXTRA_PARAM = "com.galvavik.driver.extra.PARAM";
    private PushOrderInfo.DEntity mOrderInfo;

    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.tv_close)
    TextView mTvClose;

    @OnClick({R.id.tv_close})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_close:
                // Flag 0 only closes the popup, while flag 1 sends the driver to HomeActivity; any
                // other value leaves the tap without effect.
                if (mOrderInfo.getIsCurrentTask() == 0)
                {
                    finish();
                }
                else if (mOrderInfo.getIsCurrentTask() == 1)
                {
                    mTvClose.setText(getResources().getString(R.string.btn_text_yes));
                    HomeActivity.actionHomeActivity(this);
                }
                break;
        }
    }

    @Override protected void initPop()
    {
        setContentView(R.layout.cancel_order_activity);
        // Must follow setContentView so the injector can find tv_content and tv_close in the
        // inflated layout.
        ButterKnife.inject(this);
        setFinishOnTouchOutside(false);
        String orderInfo = getIntent().getStringExtra(EXTRA_PARAM);
        // Parsing has to happen before initView, which reads the address title and the
        // current-task flag from the result.
        mOrderInfo = new Gson().fromJson(orderInfo, PushOrderInfo.DEntity.class);
        initView(mOrderInfo);
        Common.shakingVoiceBrightScreenUnlock("cancelOrder");
    }

    @Override protected void destory()
    {

    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Puts the order's address title into the cancel message format string; the close label
     * follows the same 0/1 split as onClick, and other values keep the layout's default text.
     */
    private void initView(PushOrderInfo.DEntity param)
    {
        mTvContent.setText(
                getResources().getString(R.string.cancel_content, param.getAddrTitle()));
        if (param.getIsCurrentTask() == 0)
        {
            mTvClose.setText(getResources().getString(R.string.btn_text_no));
        }
        else if (param.getIsCurrentTask() == 1)
        {
            mTvClose.setText(getResources().getString(R.string.btn_text_yes));
        }
    }
}
