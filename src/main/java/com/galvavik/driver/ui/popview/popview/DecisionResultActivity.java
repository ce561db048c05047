/*
 * Popup reporting the outcome of grabbing an order: a win shows schedule details and a button
 * leading to the order details, while a loss shows only a close button. The static launcher
 * serializes the order to JSON and passes the status as a string extra, and initPop parses both
 * back. mStatus then drives both initView's text choice and onClick's navigation; a parsed status
 * other than 1, or an empty or missing one, is handled as a loss.
 */
package com.galvavik.driver.ui.popview.popview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.OrderDetailActivity;
import com.galvavik.driver.entity.push.PushOrderInfo;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;
import com.galvavik.driver.util.Common;

/**
 * 抢到/丢单 通知，如果抢到需要显示按钮查看订单，丢单只需要显示关闭按钮
 */
public class DecisionResultActivity extends SPDPopView
{

    private static final String TAG = "DesignatedOrderActivity";

    /**
     * Both extras are strings; the status is turned into an int in initPop.
     */
    private static final String EXTRA_PARAM = "com.galvavik.driver.extra.PARAM";
    private static final String EXTRA_STATUS = "status";
    private PushOrderInfo.DEntity mOrderInfo;
    /**
     * 1 means the order was won; it stays 0 when the status extra is empty or absent.
     */
    private int mStatus;

    @InjectView(R.id.tv_grab_result_title)
    TextView mTvGrabResultTitle;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.tv_sub_content)
    TextView mTvSubContent;
    @InjectView(R.id.tv_view)
    TextView mTvView;

    @Override
    protected void initPop()
    {
        setContentView(R.layout.decision_result_activity);
        ButterKnife.inject(this);
        String orderInfo = getIntent().getStringExtra(EXTRA_PARAM);
        String status = getIntent().getStringExtra(EXTRA_STATUS);
        // A null or empty status skips parsing, while a non-numeric string would make parseInt
        // throw.
        if (!TextUtils.isEmpty(status))
        {
            mStatus = Integer.parseInt(status);
        }
        // Must run before initView, which reads the address, times and hours from the parsed
        // order.
        mOrderInfo = new Gson().fromJson(orderInfo, PushOrderInfo.DEntity.class);
        initView(mOrderInfo);
    }

    @OnClick({R.id.tv_view})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_view:
                // Only a win opens the order details, passing the order's tid and 1; both outcomes
                // then finish the popup.
                if (mStatus == 1)
                {
                    OrderDetailActivity.actionOrderDetailActivity(this, mOrderInfo.getTid(), 1);
                }
                finish();
                break;
        }
    }

    @Override
    protected void destory()
    {

    }

    private void initView(PushOrderInfo.DEntity param)
    {
        if (mStatus == 1)
        {
            mTvGrabResultTitle.setText(R.string.grab_success_title);
            // Times arrive in seconds and are scaled to milliseconds, with 1000L keeping the
            // product in long arithmetic; stime1 supplies month, day and hour, stime2 only the
            // hour.
            mTvContent.setText(getResources().getString(R.string.grab_success_content,
                    Common.formatDate(param.getStime1() * 1000L, "MM月dd日 HH"),
                    Common.formatDate(param.getStime2() * 1000L, "HH"), param.getAddrTitle()));
            // Made visible first so the nonzero-hour branch keeps it shown; the zero-hour branch
            // hides it again.
            mTvSubContent.setVisibility(View.VISIBLE);

            // A zero hour count means no time package, so the sub content is filled and then
            // hidden. The end hour wraps past midnight: start 22 and 4 hours end at 2.
            if (param.getHour() == 0)
            {
                mTvSubContent.setText(getResources().getString(R.string.grab_success_sub_content,
                        param.getStartHour(),
                        (param.getStartHour() + param.getHour()) % 24,
                        param.getHour(), "顺风车"));
                mTvSubContent.setVisibility(View.GONE);
            }
            else
            {
                // Example: start hour 8 with 3 hours formats as 8 to 11 for 3 hours, with the
                // time-package label.
                mTvSubContent.setText(getResources().getString(R.string.grab_success_sub_content,
                        param.getStartHour(),
                        (param.getStartHour() + param.getHour()) % 24,
                        param.getHour(), "时段包"));
            }

            mTvView.setText(R.string.view_order_detail);
            Common.shakingVoiceBrightScreenUnlock("gradResult");
        }
        else
        {
            // Loss branch: no sub content, and the button only closes, matching onClick, which
            // skips navigation when mStatus is not 1.
            mTvGrabResultTitle.setText(R.string.grab_failue_title);
            mTvContent.setText(getResources()
                    .getString(R.string.grab_failue_content, param.getAddrTitle()));
            mTvSubContent.setVisibility(View.GONE);
            mTvView.setText(R.string.close_text);
        }
    }

    /**
     * 抢单结果通知，抢到/丢单
     */
    public static void actionDecisionResultActivity(PushOrderInfo.DEntity param, String status)
    {

        Context context = SPDActivityManager.currentActivity();
        Intent resultIntent = new Intent(context, DecisionResultActivity.class);
        // The context is taken from SPDActivityManager instead of a parameter; NEW_TASK lets it
        // start from that context, and CLEAR_TOP removes activities stacked above an existing
        // instance of this popup in its task.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The order travels as JSON and is decoded with the same Gson mapping in initPop.
        String addPram = new Gson().toJson(param);
        resultIntent.putExtra(EXTRA_PARAM, addPram);
        resultIntent.putExtra(EXTRA_STATUS, status);
        context.startActivity(resultIntent);
    }
}
