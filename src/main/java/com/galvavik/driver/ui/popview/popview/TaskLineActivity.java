/*
 * Shows a driver a route-task offer taken from the "params" intent extra, counts down 90 seconds
 * on a donut ring, and reads the offer aloud. initPop sets up the layout, sound and speech
 * handler, then initTaskLine fills the views, builds soundContent, starts the timer and starts a
 * thread that posts to myHandler after 2 s to begin speaking. mTtsListener reposts the reading
 * until count runs out. Tapping the ring opens the task page with the task's ids and closes the
 * pop. Give up asks for confirmation first, and the dialog's OK callback closes the pop; the timer
 * running out closes it too.
 */
package com.galvavik.driver.ui.popview.popview;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.SimpleCollectionWrap;
import com.galvavik.driver.R;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDNoBackPopView;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.H5PageFactory;
import com.galvavik.driver.util.TtsPlayer;
import com.galvavik.driver.view.DonutProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskLineActivity extends SPDNoBackPopView implements GalvavikConfirmDialog.Callback, DialogInterface.OnClickListener {
    private final static String TAG = "TaskLineActivity";
    @InjectView(R.id.tv_order_income)
    TextView mTvOrderIncome;
    @InjectView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @InjectView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @InjectView(R.id.tv_address_content)
    TextView mTvAddressContent;
    @InjectView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @InjectView(R.id.dayTime)
    TextView dayTime;

    private final static String DIALOG_ACTION_GRAB_OK = "action_grab_ok";
    private final static String DIALOG_ACTION_BACK = "action_back";
    private final static long countDownInterval = 10;
    /**
     * Countdown length in ms. The ring's max is this divided by 10, so 90000 gives 9000 steps, and
     * each step matches one 10 ms tick of countDownInterval.
     */
    private final static long millisInFuture = 90000;


    private CountDownTimer mCountDown;

    /**
     * True when the qiang param is present and not "0"; sent back to the task page as "qiang" "1"
     * or "0".
     */
    private boolean showQiang;

    private long suid;
    private int rid;
    private int taskType;
    private int source;
    private long countDownSecons;
    private SpeechSynthesizer mTts;
    private SoundPool mSoundPool;
    private int mSoundAlert;
    /**
     * Text the speech engine reads, built once in initTaskLine.
     */
    private StringBuffer soundContent;
    private Handler myHandler;


    @Override
    protected void initPop() throws InterruptedException {
        // ButterKnife.inject looks up views in the content view, so it has to follow
        // setContentView.
        setContentView(R.layout.task_line);
        ButterKnife.inject(this);
        //点击外部不关闭
        setFinishOnTouchOutside(false);

        //提示音
        mSoundPool = new SoundPool(1, AudioManager.STREAM_DTMF, 100);
        mSoundAlert = mSoundPool.load(this, R.raw.taskline, 1);

        //语音交互
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message that comes after the pop closed speaks nothing.
                if (isFinishing()) {
                    return;
                }
                // mTts is assigned in init, which runs before any message can be sent, so it is
                // set by the time this runs.
                mTts.startSpeaking(soundContent.toString(), mTtsListener);
            }
        };

        // init has to run after myHandler exists, because initTaskLine starts the thread that
        // posts to it.
        init();
    }

    private void init() throws InterruptedException {
        mTts = TtsPlayer.getInstance().getTtsPlayer();
        Common.shakingVoiceBrightScreenUnlock("taskline");
        initTaskLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSoundPool.resume(mSoundAlert);
    }

    private void initTaskLine() throws InterruptedException {
        String data = getIntent().getStringExtra("params");
        SimpleCollectionWrap cw = new SimpleCollectionWrap(data);

        // rid, taskType, source and suid are unboxed from Integer, so params must hold numbers
        // under these keys or unboxing throws NullPointerException; suid is widened to long.
        rid = cw.begin().commit("rid", Integer.class);
        taskType = cw.begin().commit("taskType", Integer.class);
        source = cw.begin().commit("source", Integer.class);
        suid = cw.begin().commit("suid", Integer.class);
        String pickHour = cw.begin().commit("pickHour", String.class);
        String address = cw.begin().commit("address", String.class);
        String addressTitle = cw.begin().commit("addrTitle", String.class);
        List<String> serviceTime = cw.begin().commit("serviceTime", List.class);
        String dprice = cw.begin().commit("dprice", String.class);
        String qiang = cw.begin().commit("qiang", String.class);

        // For example, qiang "1" gives true, while "0", "0" in any case, or a missing key gives
        // false.
        if (qiang != null && !qiang.equalsIgnoreCase("0")) {
            showQiang = true;
        } else {
            showQiang = false;
        }

        // With dprice "120", first service time "Mon", pickHour "08:00" and addrTitle "Depot", the
        // spoken text becomes "线路价格,120,服务时间,Mon,08:00,取货地址,Depot".
        soundContent = new StringBuffer("线路价格" + "," + dprice);
        soundContent.append(",服务时间,");
        mTvOrderIncome.setText(dprice);
        mTvOrderTime.setText(pickHour);
        StringBuffer dayTimeInfo = new StringBuffer();
        if (serviceTime != null) {
            try {
                dayTime.setVisibility(View.VISIBLE);
                for (int i = 0; i < serviceTime.size(); i++) {
                    // Each entry is URL-decoded as UTF-8. Java guarantees UTF-8 support, so the
                    // catch below is not reached for this charset. Every entry is shown on its own
                    // line, but only the first is spoken.
                    String time = URLDecoder.decode(serviceTime.get(i), "utf-8");
                    if (i == 0) {
                        soundContent.append(time + "," + pickHour + ",");
                    }
                    dayTimeInfo.append(time + "\n");
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            dayTime.setText(dayTimeInfo.toString());
        } else {
            // With no serviceTime the view is hidden, and the spoken text goes straight from
            // ",服务时间," to the address.
            dayTime.setVisibility(View.GONE);
        }

        mTvAddressTitle.setText(addressTitle);
        mTvAddressContent.setText(address);
        soundContent.append("取货地址," + addressTitle);

        // The cast applies before the division; 90000 fits in int, so the max is 9000.
        mDonutProgress.setMax((int) millisInFuture / 10);
        mCountDown = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 45000 ms left gives 4500, half the ring, and the text shows 45
                // seconds.
                mDonutProgress.setProgress((int) millisUntilFinished / 10);
                mDonutProgress.setInnerBottomText(getResources().getString(R.string.new_order_countdown, millisUntilFinished / 1000));
                countDownSecons = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // Time ran out without a choice, so speech stops and the pop closes.
                TtsPlayer.getInstance().onDestroy();
                TaskLineActivity.this.finish();
            }
        }.start();

        /**
         * 播放语音
         * */
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The 2 s wait happens off the main thread. The Handler was created on the
                    // thread that ran initPop, so speaking starts back on that thread.
                    Thread.sleep(2000);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    SPDLog.e(TAG, "InterruptedException", e);
                }
            }
        }.start();

    }

    /**
     * Readings left. The first reading comes from the thread in initTaskLine. Each clean
     * completion decrements count: 3 becomes 2 and a repost follows, 2 becomes 1 and a repost
     * follows, and 1 becomes 0 and the speech player is released, so the offer is read three
     * times.
     */
    int count = 3;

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
            if (error == null) {
                count--;
                if (count > 0) {
                    // The next reading is posted 2 s later through myHandler, so no thread waits
                    // for it.
                    myHandler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    TtsPlayer.getInstance().onDestroy();
                }
            } else if (error != null) {
                // A speech error stops any further readings.
                TtsPlayer.getInstance().onDestroy();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    /**
     * Both views send their clicks here through the injector's debounced listeners.
     */
    @OnClick({R.id.tv_give_up, R.id.donut_progress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_give_up:
                showGiveUpTips();
                break;
            case R.id.donut_progress:
                final Map<String, String> params = new HashMap<>();
                // rid is sent under the key "tid".
                params.put("tid", rid + "");
                params.put("taskType", taskType + "");
                params.put("source", source + "");
                if(showQiang){
                    params.put("qiang", "1");
                }else{
                    params.put("qiang", "0");
                }
                H5PageFactory.gotoPage("taskLine", params, this);
                TtsPlayer.getInstance().onDestroy();
                //关闭倒计时
                mCountDown.cancel();
                finish();
                break;
        }
    }

    private void finishActivity(){
        mCountDown.cancel();
        TtsPlayer.getInstance().onDestroy();
        finish();
    }

    private void showGiveUpTips() {
        // The dialog's action is DIALOG_ACTION_BACK, which onConfirmDialogOk treats as a request
        // to close.
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_giveup_taskline, DIALOG_ACTION_BACK);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_BACK);
    }

    @Override
    protected void destory() {
        // The base class sets mReleased before it calls destory, so if this super.onDestroy
        // reaches SPDPopView.onDestroy, it does not call destory again.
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

    @Override
    public void onConfirmDialogOk(String action) {
        // Any action other than grab-ok closes the pop, including the give-up confirmation.
        if(!DIALOG_ACTION_GRAB_OK.equals(action)){
            //关闭弹窗
            finishActivity();
        }
    }

    @Override
    public void onConfirmDialogCancel(String action) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative button is handled: it stops speech and dismisses the dialog. Other
        // buttons do nothing.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                TtsPlayer.getInstance().onDestroy();
                dialog.dismiss();
                break;
        }
    }
}
