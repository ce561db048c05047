/*
 * Shows a pop for a newly assigned order and reads the order aloud. initPop sets the layout,
 * injects the views and decodes the order from the intent's JSON extra. It then fills the views
 * through initNewTaskView, which also builds the spoken text in sb and starts a thread that
 * messages myHandler four seconds later. The handler starts speech synthesis, and the listener
 * repeats it while count stays above zero; if synthesis cannot start, a short alert sound plays
 * instead. Both buttons close the pop and release the shared TTS player.
 */
package com.galvavik.driver.ui.popview.popview;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.DateFormat;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.OrderDetailActivity;
import com.galvavik.driver.entity.push.PushOrderInfo;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDNoBackPopView;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.H5PageFactory;
import com.galvavik.driver.util.TtsPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 指派新订单 界面
 */
public class DesignatedOrderActivity extends SPDNoBackPopView {

    private static final String TAG = "DesignatedOrderActivity";

    private static final String EXTRA_PARAM = "com.galvavik.driver.extra.PARAM";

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
    TextView mTvOrderTime;//取货时间
    @InjectView(R.id.tv_address_title)
    TextView mTvAddressTitle;//取货地址
    @InjectView(R.id.tv_address_content)
    TextView mTvAddressContent;//取货地址


    @InjectView(R.id.btn_view_order)
    Button mBtnViewOrder;

    private PushOrderInfo.DEntity mOrderInfo;
    @InjectView(R.id.tv_i_konw)
    TextView mTvIKonw;
    @InjectView(R.id.tv_receipt)
    TextView mTvReceipt;
    private SoundPool mSoundPool;
    private int mSoundAlert;
    private SpeechSynthesizer mTts;
    private Handler myHandler;
    /**
     * Spoken text, built once in initNewTaskView and read by the handler and by each repeat in
     * mTtsListener.
     */
    StringBuffer sb;
    /**
     * Shared play budget: each finished speech run decrements it, and the fallback tone loop
     * spends it as well.
     */
    int count = 3;


    @Override
    protected void initPop() throws InterruptedException {
        // The layout and injection must come before initNewTaskView, which writes into the
        // injected views.
        setContentView(R.layout.designated_order_activity);
        ButterKnife.inject(this);
        setFinishOnTouchOutside(false);
        mSoundPool = new SoundPool(1, AudioManager.STREAM_DTMF, 100); //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        // load returns the sound id that play uses later; loading runs asynchronously, and the
        // wait before the first play gives it time to finish.
        mSoundAlert = mSoundPool.load(this, R.raw.assign, 1); //第2个参数为资源文件，第3个为优先级

        mTts = TtsPlayer.getInstance().getTtsPlayer();
        Common.shakingVoiceBrightScreenUnlock("designated");
        String paramJson = getIntent().getStringExtra(EXTRA_PARAM);
        // mOrderInfo is kept for onClick, which reads its task type and ids.
        mOrderInfo = new Gson().fromJson(paramJson, PushOrderInfo.DEntity.class);
        initNewTaskView(mOrderInfo);
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message that comes after the pop closed speaks nothing.
                if (isFinishing()) {
                    return;
                }
                // startSpeaking returns 0 when synthesis has started, and completion then arrives
                // in mTtsListener.
                int code = mTts.startSpeaking(sb.toString(), mTtsListener);
                // 语音合成失败时改为播放提示音
                if (code != 0) {
                    // Trace with count at 3: this step leaves 2, so the loop posts tones at 0 and
                    // 1000 ms and stops with count at 0, giving two alert plays.
                    count--;
                    // The plays are posted one second apart, so the main thread never waits.
                    for (int i = 0; count > 0; i++) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Arguments are left and right volume, priority 1, no loop and
                                // normal rate.
                                mSoundPool.play(mSoundAlert, 5, 5, 1, 0, 1);
                            }
                        }, i * 1000);
                        count--;
                    }
                }
            }
        };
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

    @Override
    protected void onResume() {
        super.onResume();
        mSoundPool.resume(mSoundAlert);

    }

    @Override
    protected void destory() {

    }

    /**
     * Only onCompleted acts; it drives the repetition, and the other callbacks are left empty.
     */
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
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            if (speechError == null) {
                // With count starting at 3, the first two completions take it to 2 and 1 and start
                // a new run each time, and the third reaches 0 and releases the player, so the
                // text is spoken three times in all.
                count--;
                if (count > 0) {
                    mTts.startSpeaking(sb.toString(), mTtsListener);
                } else {
                    TtsPlayer.getInstance().onDestroy();
                }

            } else if (speechError != null) {
                // A synthesis error shows its description and ends the repeats by releasing the
                // player without speaking again.
                SPDUtils.showToast(speechError.getErrorDescription());
                TtsPlayer.getInstance().onDestroy();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };


    @OnClick({R.id.btn_view_order, R.id.tv_i_konw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_order://查看详情
                // Orders of task type 3 open the H5 taskLine page keyed by the order's oid, with
                // isOid set to 1; every other type opens the native detail screen by tid.
                if (mOrderInfo.getTaskType()!=3){
                    OrderDetailActivity.actionOrderDetailActivity(this, mOrderInfo.getTid(), 1);

                }else{
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tid", "" + mOrderInfo.getOid());
                    params.put("isOid", "1");
                    params.put("qiang", "0");
                    params.put("taskType", mOrderInfo.getTaskType() + "");
                    params.put("source", "0");
                    H5PageFactory.gotoPage("taskLine", params, this);
                }
                // Both buttons close the pop and release the TTS player; here the next screen is
                // started first.
                dissmis();
                TtsPlayer.getInstance().onDestroy();
                break;
            case R.id.tv_i_konw://知道了
                TtsPlayer.getInstance().onDestroy();
                dissmis();
                break;
        }
    }


    private void initNewTaskView(final PushOrderInfo.DEntity param) throws InterruptedException {
        //距离
        String distance = getResources().getString(R.string.distance_text, param.getDistance() / 1000f);
        // The raw distance is divided by 1000 as a float, so 2500 is formatted as 2.5.
        mTvDistance.setText(distance);
        //取货时间
        String time = getResources().getString(R.string.interval_time_unit,
                DateFormat.formatDate(param.getStime1() * 1000L, "MM\u6708dd\u65e5 HH"),
                DateFormat.formatDate(param.getStime2() * 1000L, "HH"));

        // Multiplying by 1000L makes each product a long, so a value such as 1500000000 does not
        // overflow int when scaled.
        mTvOrderTime.setText(time);
        //是否包天
        if (param.getIsPackage() == 1) {
            // Each flag shows its label only when it equals 1; any other value hides it.
            mTvAllOne.setVisibility(View.VISIBLE);
        } else {
            mTvAllOne.setVisibility(View.GONE);
        }
        //是否预约
        if (param.getIsPrebook() == 1) {
            mTvReserve.setVisibility(View.VISIBLE);
        } else {
            mTvReserve.setVisibility(View.GONE);
        }
        //是否回单
        if (param.getReceipt() == 1) {
            mTvReceipt.setVisibility(View.VISIBLE);
        } else {
            mTvReceipt.setVisibility(View.GONE);
        }
        //总运费
        String order_money = param.getTransCost() / 100f +"\u5143";
        // The cost is divided by 100 and a one-character unit is appended, so 1250 becomes 12.5
        // followed by that character; the span from size - 1 to size colours only that character
        // black.
        SpannableString spanString = new SpannableString(order_money);
        int size = order_money.length();
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), size - 1, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //改变范围内的文字颜色
        mTvOrderIncome.setText(spanString);

        //加成
        if (param.getAddCost() > 0) {
            // The bonus line shows only when the bonus is positive, and the formatted text must be
            // at least four characters long, since the red span runs from index 3 up to, but not
            // including, the last character.
            String order_add_money = getResources().getString(R.string.order_add_income, param.getAddCost() / 100f);
            SpannableString spanStringAdd = new SpannableString(order_add_money);
            int sizeAdd = order_add_money.length();
            spanStringAdd.setSpan(new ForegroundColorSpan(Color.RED), 3, sizeAdd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //改变范围内的文字颜色
            mTvOrderAddIncome.setText(spanStringAdd);
        } else {
            mTvOrderAddIncome.setVisibility(View.GONE);
        }

        //取货地址
        String pickupAddress = getResources()
                .getString(R.string.item_deliver_address_content, param.getAddrTitle(), param.getAddress());
        // pickupAddress, which combines title and address, feeds only the spoken text; the two
        // views get the parts separately.
        mTvAddressTitle.setText(param.getAddrTitle());
        mTvAddressContent.setText(param.getAddress());

        //语音播报文本
        String time_title=getResources().getString(R.string.new_order_pickoup_time);
        String address_title=getResources().getString(R.string.new_order_pickoup_address);
        sb = new StringBuffer();
        // Distance, time label, time, address label and full address are joined, each followed by
        // the same separator character.
        sb.append( mTvDistance.getText().toString().trim()).append("\u3002")
                .append(time_title).append("\u3002")
                .append(time).append("\u3002")
                .append(address_title).append("\u3002")
                .append(pickupAddress).append("\u3002");

        // The 4000 ms sleep delays the first speech by four seconds, and it also means myHandler,
        // which initPop assigns only after this method returns, is set before the message is sent.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(4000);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt skips the message, so neither speech nor the fallback tone
                    // plays.
                    SPDLog.e(TAG, "InterruptedException", e);
                }

            }
        }.start();


    }


}
