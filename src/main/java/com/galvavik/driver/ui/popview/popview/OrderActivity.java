/*
 * Shows a pushed order to the driver as a pop that the back key doesn't close, with a 90-second
 * countdown, and lets the driver open its details, give it up or accept it. initPop inflates and
 * injects the views, prepares an alert sound and a Handler, then init parses the order JSON from
 * the intent and initNewTaskView fills the views, starts the countdown and schedules a spoken
 * summary. The summary is read by the shared TtsPlayer synthesizer: a background thread posts the
 * first reading after 4 seconds and mTtsListener posts each next one until count runs out. Dialog
 * callbacks lead either to accept(), which posts the grab request, or to finishActivity().
 */
package com.galvavik.driver.ui.popview.popview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.DateFormat;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.entity.DriverConfig;
import com.galvavik.driver.entity.push.PushOrderInfo;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDNoBackPopView;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.H5PageFactory;
import com.galvavik.driver.util.TtsPlayer;
import com.galvavik.driver.view.DonutProgress;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing both callback types lets this one instance answer the confirm dialogs (by action
 * tag) and the alert dialog built in createSureDialog (by button).
 */
public class OrderActivity extends SPDNoBackPopView implements GalvavikConfirmDialog.Callback, DialogInterface.OnClickListener {

    private static final String TAG = "NewOrderActivity";

    /**
     * These fields are filled by OrderActivity$$ViewInjector during ButterKnife.inject in initPop,
     * so they are null before that call.
     */
    @InjectView(R.id.tv_reserve)
    TextView mTvReserve;
    @InjectView(R.id.tv_all_one)
    TextView mTvAllOne;
    @InjectView(R.id.tv_distance)
    TextView mTvDistance;
    @InjectView(R.id.tv_order_income)
    TextView mTvOrderIncome;
    @InjectView(R.id.tv_order_add_income)
    TextView mTvOrderAddIncome;
    @InjectView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @InjectView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @InjectView(R.id.tv_address_content)
    TextView mTvAddressContent;
    @InjectView(R.id.tv_driver_num)
    TextView mTvDriverNum;
    @InjectView(R.id.tv_give_up)
    TextView mTvGiveUp;
    @InjectView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @InjectView(R.id.tv_receipt)
    TextView mTvReceipt;

    /**
     * Intent extra key whose value is the order serialized as JSON; init reads it.
     */
    private static final String EXTRA_PARAM = "com.galvavik.driver.extra.PARAM";
    /**
     * Action tags handed to GalvavikConfirmDialog and passed back to onConfirmDialogOk, which uses
     * them to tell which dialog was confirmed.
     */
    private static final String DIALOG_ACTION_BACK = "action_back";
    private static final String DIALOG_ACTION_GRAB_OK = "action_grab_ok";
    private SoundPool mSoundPool;
    private int mSoundAlert;
    /**
     * The countdown lasts 90000 ms and ticks every 10 ms; the ring counts in tens of milliseconds,
     * so its maximum is 9000.
     */
    private static final long millisInFuture = 90000;
    private static final long countDownInterval = 10;
    private CountDownTimer mCountDown;
    private PushOrderInfo.DEntity mOrderInfo;
    /**
     * Whole seconds left, refreshed on each tick and sent as "time" when the details page opens;
     * it is still 0 if the ring is tapped before the first tick.
     */
    private long countDownSecons;
    /**
     * Set only by createSureDialog; countdown expiry dismisses it if it is showing.
     */
    private Dialog mSureDialog;
    private SpeechSynthesizer mTts;
    /**
     * Text read aloud, built once in initNewTaskView and read again by myHandler for each reading.
     */
    StringBuffer sb;
    /**
     * myHandler must be created before init, because initNewTaskView starts the thread that posts
     * to it; setFinishOnTouchOutside(false) keeps a touch outside the pop from closing it.
     */
    @Override
    protected void initPop() throws InterruptedException {
        setContentView(R.layout.new_order_activity);
        ButterKnife.inject(this);
        setFinishOnTouchOutside(false);
        // At most one stream of this pool plays at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_DTMF, 100);
        //声音播放
        mSoundAlert = mSoundPool.load(this, R.raw.grab_new, 1);
        // The no-argument Handler binds to the creating thread's looper, so startSpeaking runs
        // there and not on the sleeping background thread.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message that comes after the pop closed speaks nothing.
                if (isFinishing()) {
                    return;
                }
                // The message's what value is not checked; every message starts one reading of sb.
                mTts.startSpeaking(sb.toString(), mTtsListener);
            }
        };
        init();
    }

    /**
     * mTts has to be set before initNewTaskView, whose delayed message leads to
     * mTts.startSpeaking.
     */
    private void init() throws InterruptedException {
        String orderJson = getIntent().getStringExtra(EXTRA_PARAM);
        Gson gson = new Gson();
        mOrderInfo = gson.fromJson(orderJson, PushOrderInfo.DEntity.class);
        mTts = TtsPlayer.getInstance().getTtsPlayer();
        Common.shakingVoiceBrightScreenUnlock("grad");
        initNewTaskView(mOrderInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSoundPool.resume(mSoundAlert);
    }

    /**
     * Start times are multiplied by 1000L, which makes the product a long so a large seconds value
     * doesn't overflow int; the start is shown with month, day and hour, the end with the hour
     * only. Distance is divided by 1000f, so 2500 becomes 2.5.
     */
    private void initNewTaskView(PushOrderInfo.DEntity orderInfo) throws InterruptedException {
        //时间区间
        String time = getResources().getString(R.string.interval_time_unit,
                DateFormat.formatDate(orderInfo.getStime1() * 1000L, "MM月dd日 HH"),
                DateFormat.formatDate(orderInfo.getStime2() * 1000L, "HH"));
        String distance = getResources().getString(R.string.distance_text, orderInfo.getDistance() / 1000f);
        //是否包天时间段
        if (orderInfo.getIsPackage() == 1) {
            mTvAllOne.setVisibility(View.VISIBLE);
        } else {
            mTvAllOne.setVisibility(View.GONE);
        }
        //是否预约
        if (orderInfo.getIsPrebook() == 1) {
            mTvReserve.setVisibility(View.VISIBLE);
        } else {
            mTvReserve.setVisibility(View.GONE);
        }
        //开发票
        if (orderInfo.getReceipt() == 1) {
            mTvReceipt.setVisibility(View.VISIBLE);
        } else {
            mTvReceipt.setVisibility(View.GONE);
        }
        //距离 搬运公里
        mTvDistance.setText(distance);
        //时间段
        mTvOrderTime.setText(time);
        //基础收入
        String order_money = (orderInfo.getTransCost() / 100f) + "元";
        SpannableString spanString = new SpannableString(order_money);
        int size = order_money.length();
        // The span covers only the last character, the unit: for "12.5元" the length is 5, so index
        // 4 is colored black.
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), size - 1, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderIncome.setText(spanString);
        //附加收益
        if (orderInfo.getAddCost() > 0) {
            String order_add_money = getResources().getString(R.string.order_add_income, orderInfo.getAddCost() / 100f);
            SpannableString spanStringAdd = new SpannableString(order_add_money);
            int sizeAdd = order_add_money.length();
            // Red runs from index 3 to just before the last character, leaving the first three
            // characters and the final one uncolored; the formatted string needs at least four
            // characters.
            spanStringAdd.setSpan(new ForegroundColorSpan(Color.RED), 3, sizeAdd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvOrderAddIncome.setText(spanStringAdd);
        } else {
            mTvOrderAddIncome.setVisibility(View.GONE);
        }
        //搬运地址
        String pickupAddress = getResources().getString(R.string.item_deliver_address_content, orderInfo.getAddrTitle(), orderInfo.getAddress());
        mTvAddressTitle.setText(orderInfo.getAddrTitle());
        mTvAddressContent.setText(orderInfo.getAddress());
        //设值进度条最大值
        mDonutProgress.setMax((int) millisInFuture/10);
        //倒计时
        mCountDown = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 45000 ms left the ring shows 4500 of 9000 and the label shows 45.
                mDonutProgress.setProgress((int) millisUntilFinished/10);
                mDonutProgress.setInnerBottomText(getResources().getString(R.string.new_order_countdown, millisUntilFinished / 1000));
                countDownSecons = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // Closing the alert dialog first keeps it from outliving the finished pop.
                if (mSureDialog != null && mSureDialog.isShowing()) {
                    mSureDialog.dismiss();
                }
                TtsPlayer.getInstance().onDestroy();
                finish();
            }
        };
        mCountDown.start();
        //设置抢单司机数
        mTvDriverNum.setText(getResources().getString(R.string.grab_driver_num, orderInfo.getParter()));
        //播报文字内容

        String time_title = getResources().getString(R.string.new_order_pickoup_time);

        String address_title = getResources().getString(R.string.new_order_pickoup_address);

        sb = new StringBuffer();
        // Reading order is distance, time label, time range, address label, then title and
        // address, each part ended with a full-stop mark.
        sb.append(distance).append(time_title).append("。").append(time).append("。").append(address_title).append("。").append(pickupAddress).append("。");

        // The 4-second wait sleeps on its own thread and then posts through myHandler, so the main
        // thread keeps drawing; an interrupt logs the error and no reading is posted.
        new Thread(){
            public void run() {
                super.run();
                try {
                    Thread.sleep(4000);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    SPDLog.e(TAG, "InterruptedException", e);
                }
            };
        }.start();
    }

    /**
     * Reached from both bound views through the injector; the give-up view only asks for
     * confirmation, while the ring opens the details page and closes the pop.
     */
    @OnClick({R.id.donut_progress, R.id.tv_give_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_give_up:
                showGiveUpTips();
                break;
            case R.id.donut_progress:
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", "" + mOrderInfo.getTid());
                params.put("taskType", "" + mOrderInfo.getTaskType());
                params.put("suid", "" + mOrderInfo.getSuid());
                // Alongside the order's ids, the page gets type "3", the seconds left and the
                // driver position stored in ConfigPreference.
                params.put("type", "3");
                //跳转到任务详情，倒计时结束任务
                params.put("time", "" + countDownSecons);
                DriverConfig driverConfig = ConfigPreference.getInstance().getDriverConfig();
                params.put("lat", "" +driverConfig.getLat());
                params.put("lng", "" + driverConfig.getLng());
                H5PageFactory.gotoPage("taskDetails", params, this);
                // Cancelling before finish keeps onFinish from running later on a closed pop.
                mCountDown.cancel();
                TtsPlayer.getInstance().onDestroy();
                this.finish();
                break;
        }
    }

    /**
     * 确认弹窗
     * @param param
     */
    public void createDialog(PushOrderInfo.DEntity param) {
        String title = getResources().getString(R.string.grab_order_sure);
        String time = DateFormat.formatDate(param.getStime1() * 1000L, "MM月dd日 HH");
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByAlert(
                getResources().getString(R.string.grab_order_content, time, "50元", param.getAddress()),
                title, R.string.confirm_text, R.string.cancel, DIALOG_ACTION_GRAB_OK);
        sDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * The content text is filled but then hidden, so the dialog shows only the title and two
     * buttons, both reported to onClick(DialogInterface, int); the result is also kept in
     * mSureDialog so countdown expiry can dismiss it.
     */
    private Dialog createSureDialog(PushOrderInfo.DEntity param) {
        View sView = LayoutInflater.from(this).inflate(R.layout.grad_view, null, false);
        TextView mTvAddress = (TextView) sView.findViewById(R.id.tv_time);
        String time = DateFormat.formatDate(param.getStime1() * 1000L, "MM月dd日 HH");
        String content = getResources().getString(R.string.grab_order_content, time, param.getTransCost() / 100f + "", param.getAddress());
        mTvAddress.setText(content);
        mTvAddress.setVisibility(View.GONE);
        GalvavikAlertDialogBuilder ad = new GalvavikAlertDialogBuilder(this)
                .setTitle(R.string.grab_order_sure).setView(sView);
        ad.setPositiveButton(R.string.confirm_text, this);
        ad.setNegativeButton(R.string.driver_info_speak_close, this);
        mSureDialog = ad.create();
        return mSureDialog;
    }

    /**
     * Same teardown as the ring tap, without opening a page: stop the countdown and speech, then
     * close.
     */
    private void finishActivity() {
        mCountDown.cancel();
        TtsPlayer.getInstance().onDestroy();
        this.finish();
    }

    /**
     * Tagged DIALOG_ACTION_BACK, so OK falls to the else branch of onConfirmDialogOk and closes
     * the pop; cancel does nothing.
     */
    private void showGiveUpTips() {
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_git_up_grab, DIALOG_ACTION_BACK);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_BACK);
    }

    @Override
    protected void destory() {
        super.onDestroy();
        mCountDown.cancel();
        TtsPlayer.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSoundPool.pause(mSoundAlert);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSoundPool.stop(mSoundAlert);
    }

    /**
     * 抢单接口
     */
    private void accept() {
        Map<String, String> para = getAcceptPara();

        SPDRequest.post("http://api.delivery.example/driver/accept", para, String.class,
                new SPDResponse.CommonSuccess<String>() {
                    @Override
                    public void listener(String result) {
                        SPDPopView.show(OrderActivity.this, DecisioningActivity.class, null);
                        finishActivity();
                    }
                }, new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msgs) {
                        SPDUtils.showToast(msgs.get(0));
                    }
                });
    }

    /**
     * Hour is always "0", and the coordinates come from the stored driver config, not a fresh
     * location fix.
     */
    private Map<String, String> getAcceptPara() {
        Map<String, String> para = new HashMap<String, String> ();
        para.put("tid", String.valueOf(mOrderInfo.getTid()));
        para.put("hour", String.valueOf(0));
        //当前用户坐标
        DriverConfig driverConfig = ConfigPreference.getInstance().getDriverConfig();
        double currentLat = driverConfig.getLat();
        para.put("lng", String.valueOf(driverConfig.getLng()));
        para.put("lat", String.valueOf(currentLat));
        return para;
    }

    //确认弹窗确定
    @Override
    public void onConfirmDialogOk(String action) {
        // Any action other than DIALOG_ACTION_GRAB_OK, including DIALOG_ACTION_BACK, closes the
        // pop.
        if (DIALOG_ACTION_GRAB_OK.equals(action)) {
            accept();
        } else {
            //返回
            finishActivity();
        }
    }

    /**
     * Cancelling either confirm dialog changes nothing, so the countdown keeps running.
     */
    @Override
    public void onConfirmDialogCancel(String action) {

    }

    //返回键确认弹窗选择
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive grabs the order; negative stops speech and closes only the dialog while the
        // countdown continues; other buttons are ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            accept();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            TtsPlayer.getInstance().onDestroy();
            dialog.dismiss();
        }
    }


    //播放文字监听
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A clean finish decrements count, so with count at 3 the text is read three times: 3
            // to 2 posts, 2 to 1 posts, 1 to 0 releases the player. An error releases it at once
            // and ends the readings.
            if (error == null) {
                count--;
                if (count > 0) {
                    // The next reading is posted 2 seconds later through myHandler, so no thread
                    // waits for it.
                    myHandler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    TtsPlayer.getInstance().onDestroy();
                }

            } else if (error != null) {
                TtsPlayer.getInstance().onDestroy();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Number of readings left; only mTtsListener changes it.
     */
    int count = 3;
    /**
     * Assigned in initPop before init runs.
     */
    private Handler myHandler;
}
