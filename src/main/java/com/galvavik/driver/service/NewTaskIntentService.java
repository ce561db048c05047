/*
 * Shows full-screen floating windows over other apps for three kinds of push: an assigned task, an
 * order open for grabbing, and a grab result. Callers use the static start methods, which put a
 * NewOrderInfo into the intent. onHandleIntent stores it in the matching field on the worker
 * thread and posts a Runnable to mHandler, so inflating, filling and WindowManager.addView run on
 * the main thread. The task and order windows may read their details aloud through the shared
 * synthesizer, and the order window polls a countdown each second and closes itself when it reads
 * -1. onClick stops speech, removes windows through the layout fields, and may open the detail
 * screen or send the grab through AssignTask, after which a tips window is shown.
 */
package com.galvavik.driver.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.activity.ToTransportDetailActivity;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.controller.GalvavikClientHttpApi;
import com.galvavik.driver.lib.entity.NewOrderInfo;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.TtsPlayer;
import com.galvavik.lib.sharepreference.GalvavikPreference;
import com.galvavik.lib.sharepreference.UserInfoPreference;

/**
 * 新任务显示 IntentService
 */
public class NewTaskIntentService extends IntentService implements View.OnClickListener {
    private static final String TAG = "NewTaskIntentService";
    /**
     * Action strings choose the branch in onHandleIntent; only the first two are compared, so the
     * result action and any other action fall to the result branch.
     */
    private static final String ACTION_NEWTASK = "com.galvavik.driver.service.action.NewTask";
    private static final String ACTION_NEWORDER = "com.galvavik.driver.service.action.NewOrder";
    private static final String ACTION_RESULT = "com.galvavik.driver.service.action.result";

    /**
     * Key under which each start method stores the NewOrderInfo that onHandleIntent reads back
     * with getSerializableExtra and casts.
     */
    private static final String EXTRA_PARAM1 = "com.galvavik.driver.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.galvavik.driver.service.extra.PARAM2";
    //倒计时
    private static final int COUNTDOWN_FLAG = 100;
    /**
     * Fetched again by each create method; onClick and the countdown use it to remove windows.
     */
    private WindowManager mWindowManager;
    /**
     * One layout per window kind, each holding only the most recently inflated view; onClick and
     * the countdown remove windows through these references, and a null value means that kind has
     * not been shown yet.
     */
    private RelativeLayout mNewTaskFloatLayout;
    private RelativeLayout mNewOrderFloatLayout;
    private RelativeLayout mResultFloatLayout;
    private RelativeLayout mGrabTipsFloatLayout;
    /**
     * Shared by all create methods and replaced on each call, so its values matter only for the
     * addView that follows.
     */
    private WindowManager.LayoutParams wmParams;
    private TextView mTvTime;
    private TextView mTvPickupAddress;
    private TextView mTvService;
    private Button mBtnClose;
    private Button mBtnOpen;
    private Button mBtnCancel;
    private Button mBtnGrab;
    /**
     * Rewritten about once a second by mMainHandler while the order window is up.
     */
    private TextView mTvCountdown;
    private TextView mTvTitle;
    private TextView mTvTips;
    private Button mBtnKnown;
    private Button mBtnKnownClose;
    /**
     * Supplies the driver's name for window titles and the token and uid for the grab request.
     */
    private UserInfoPreference mUserPre;
    /**
     * Set on the worker thread in onHandleIntent and read later on the main thread by the show
     * Runnables, onClick, the countdown and AssignTask; a later intent of the same kind replaces
     * it.
     */
    private NewOrderInfo mNewTaskInfo;
    private NewOrderInfo mNewOrderInfo;
    private NewOrderInfo mResultInfo;
    /**
     * Speech is stopped through TtsPlayer.onDestroy whenever a task or order window is closed or
     * the countdown ends.
     */
    private SpeechSynthesizer mTts;//语音播放器

    /**
     * Starts this service to perform action NewTask with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionNewTask(Context context, NewOrderInfo info) {
        // A queued intent reaches onHandleIntent on the worker thread, never on the caller's
        // thread.
        Intent intent = new Intent(context, NewTaskIntentService.class);
        intent.setAction(ACTION_NEWTASK);
        intent.putExtra(EXTRA_PARAM1, info);
        context.startService(intent);
    }

    /**
     * Same packing as startActionNewTask; this action leads to the grab window and its countdown.
     */
    public static void startActionNewOrder(Context context, NewOrderInfo info) {
        Intent intent = new Intent(context, NewTaskIntentService.class);
        intent.setAction(ACTION_NEWORDER);
        intent.putExtra(EXTRA_PARAM1, info);
        context.startService(intent);
    }

    /**
     * Result intents end in the else branch of onHandleIntent, which reads the same extra into
     * mResultInfo.
     */
    public static void startActionResult(Context context, NewOrderInfo info) {
        Intent intent = new Intent(context, NewTaskIntentService.class);
        intent.setAction(ACTION_RESULT);
        intent.putExtra(EXTRA_PARAM1, info);
        context.startService(intent);
    }

    /**
     * The name labels the IntentService worker thread.
     */
    public NewTaskIntentService() {
        super("NewTaskIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once here; later calls to getUserInfo go through this preference for the name,
        // token and uid.
        mUserPre = AppInitializer.getInstance().getUserInfoPreference();
        //初始化讯飞sdk
        mTts = TtsPlayer.getInstance().getTtsPlayer();
        // onCreate runs on the main thread, so this handler posts to the main looper and the
        // window work moves off the IntentService worker.
        mHandler = new Handler();
    }

    /**
     * Inflates the task layout and attaches it as a full-screen system alert window centred on
     * screen; must run on the main thread, which is why it is reached only through
     * showNewTaskView.
     */
    private void createNewTaskFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // Assigned rather than OR-ed, so this is the only flag: without FLAG_NOT_FOCUSABLE the
        // window takes focus, and this flag keeps it from needing the input method.
        wmParams.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // 调整悬浮窗显示的停靠位置为居中
        wmParams.gravity = Gravity.CENTER;
        //设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        mNewTaskFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.new_task_dialog_layout, null);
        // Attaching is what makes the layout visible; the matching removeView is in onClick, and
        // for orders also in the countdown.
        mWindowManager.addView(mNewTaskFloatLayout, wmParams);
    }

    /**
     * Uses TYPE_PHONE instead of a system alert but is otherwise laid out like the other windows;
     * initNewOrderView sets listeners and text afterwards.
     */
    private void createNewOrderFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = LayoutParams.TYPE_PHONE;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // OR-ing into a fresh LayoutParams, whose flags start at 0, gives the same single flag as
        // the plain assignments in the other create methods.
        wmParams.flags |= LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // 调整悬浮窗显示的停靠位置为居中
        wmParams.gravity = Gravity.CENTER;
        //设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        mNewOrderFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.new_order_dialog_layout, null);
        mWindowManager.addView(mNewOrderFloatLayout, wmParams);
    }

    /**
     * Same window settings as the task view with the result layout; initResultView fills it and
     * wires its two buttons.
     */
    private void createResultFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // 调整悬浮窗显示的停靠位置为居中
        wmParams.gravity = Gravity.CENTER;
        //设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        mResultFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.result_dialog_layout, null);
        mWindowManager.addView(mResultFloatLayout, wmParams);
    }

    /**
     * Unlike the other create methods, this one wires its button and sets its title with the
     * driver's name itself, because showGrabOrderTipsView has no separate init step.
     */
    private void createGrabTipsFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // 调整悬浮窗显示的停靠位置为居中
        wmParams.gravity = Gravity.CENTER;
        //设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        mGrabTipsFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.grab_tips_dialog_layout, null);
        UiUtilities.getView(mGrabTipsFloatLayout, R.id.btn_grab_known).setOnClickListener(this);
        UiUtilities.setText(mGrabTipsFloatLayout, R.id.tv_grab_tips_title, getResources().getString(R.string.grab_order_tips_title, mUserPre.getUserInfo().getName()));
        mWindowManager.addView(mGrabTipsFloatLayout, wmParams);
    }

    /**
     * Runs on the IntentService worker thread, so it only records the info and posts to mHandler;
     * a null intent does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_NEWTASK.equals(action)) {
                NewOrderInfo params = (NewOrderInfo) intent.getSerializableExtra(EXTRA_PARAM1);
                mNewTaskInfo = params;
                handleActionNewTask();
            } else if (ACTION_NEWORDER.equals(action)) {
                NewOrderInfo params = (NewOrderInfo) intent.getSerializableExtra(EXTRA_PARAM1);
                mNewOrderInfo = params;
                handleActionNewOrder();
            } else {
                // Reached for ACTION_RESULT and for any action not matched above.
                NewOrderInfo params = (NewOrderInfo) intent.getSerializableExtra(EXTRA_PARAM1);
                mResultInfo = params;
                handleActionResult();
            }
        }
    }

    /**
     * Field initialization happens when the service is instantiated on the main thread, so this
     * handler is bound to the main looper even before onCreate replaces it.
     */
    private Handler mHandler = new Handler();

    //显示任务分配对话框
    Runnable showNewTaskView = new Runnable() {
        // createNewTaskFloatView both inflates and attaches the layout, so it must run before
        // initNewTaskView reads children from mNewTaskFloatLayout; the wake-up comes after the
        // window is in place.
        @Override
        public void run() {
            //create a float fiew
            createNewTaskFloatView();
            //init the view detail
            initNewTaskView(mNewTaskFloatLayout, mNewTaskInfo);
            //亮屏、解锁键盘、窗口提升（在其它应用之前）
            ShakingVoiceBrightScreenUnlock();
        }
    };

    //显示抢单对话框
    Runnable showNewOrderView = new Runnable() {
        // Besides filling text, initNewOrderView starts the countdown, so each run of this
        // Runnable starts a countdown for the current mNewOrderInfo.
        @Override
        public void run() {
            //create a float fiew
            createNewOrderFloatView();
            //init the view detail
            initNewOrderView(mNewOrderFloatLayout, mNewOrderInfo);
            //亮屏、解锁键盘、窗口提升（在其它应用之前）
            ShakingVoiceBrightScreenUnlock();
        }
    };

    //显示抢单结果对话框
    Runnable showResultView = new Runnable() {
        // Reads mResultInfo when it runs, not when it was posted, so it shows whatever result the
        // latest intent stored.
        @Override
        public void run() {
            //create a float fiew
            createResultFloatView();
            //init the view detail
            initResultView(mResultFloatLayout, mResultInfo);
            //亮屏、解锁键盘、窗口提升（在其它应用之前）
            ShakingVoiceBrightScreenUnlock();
        }
    };

    /**
     * Only inflates and attaches; unlike the other three Runnables it doesn't wake the screen,
     * play a sound or vibrate.
     */
    Runnable showGrabOrderTipsView = new Runnable() {
        @Override
        public void run() {
            //create a float fiew
            createGrabTipsFloatView();
        }
    };

    /**
     * Handle action NewTask by posting the view creation to the handler.
     */
    private void handleActionNewTask() {
        mHandler.post(showNewTaskView);
    }

    private void handleActionNewOrder() {
        mHandler.post(showNewOrderView);
    }

    private void handleActionResult() {
        mHandler.post(showResultView);
    }

    /**
     * Called from onClick already on the main thread, yet still posted, so the tips window is
     * added after the click handling returns.
     */
    private void handleActionGrabOrderTips() {
        mHandler.post(showGrabOrderTipsView);
    }

    /**
     * Keeps the button and text views in fields, wires both buttons to onClick, then fills the
     * text and optionally speaks it.
     */
    private void initNewTaskView(View view, NewOrderInfo info) {
        mBtnOpen = UiUtilities.getView(view, R.id.btn_open);
        mBtnClose = (Button) (UiUtilities.getView(view, R.id.btn_close));
        mBtnOpen.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        mTvTime = UiUtilities.getView(view, R.id.tv_time);
        mTvPickupAddress = UiUtilities.getView(view, R.id.tv_address);
        mTvService = UiUtilities.getView(view, R.id.tv_server_content);
        // Times come in seconds and are multiplied by 1000L into milliseconds as a long, e.g.
        // 3,000,000 s becomes 3,000,000,000 ms, beyond the int range; the start shows month, day
        // and hour, the end only the hour.
        String time = getResources().getString(R.string.interval_time_unit, com.galvavik.driver.lib.util.Common.formatDate(info.getStime1() * 1000L, "MM月dd日 HH"), Common.formatDate(info.getStime2() * 1000L, "HH"));
        mTvTime.setText(time);
        String pickupAddress = getResources().getString(R.string.item_deliver_address_content, info.getAddrTitle(), info.getAddress());
        mTvPickupAddress.setText(pickupAddress);
        // Volume is divided by 100f so the fraction is kept, e.g. 250 becomes 2.5 rather than 2.
        String service = getResources().getString(R.string.new_task_service_content, info.getAmount(), info.getVolume() / 100f);
        mTvService.setText(service);
        //语音提示
        if (AppInitializer.getInstance().getConfiguration().getGalvavikPreference().isOpenVoiceSetting()) {
            String title = getResources().getString(R.string.new_task_title);
            String time_title = getResources().getString(R.string.new_order_pickoup_time);
            String address_title = getResources().getString(R.string.new_order_pickoup_address);
            String server_title = getResources().getString(R.string.new_order_deliver_address_and_space);
            StringBuffer sb = new StringBuffer();
            // The spoken text repeats the shown strings, each after its label, joined by the
            // full-width stop 。.
            sb.append(title).append("。").append(time_title).append("。").append(time).append("。").append(address_title).append("。").append(pickupAddress).append("。").append(server_title).append("。").append(service);
            int code = mTts.startSpeaking(sb.toString(), mTtsListener);
            // A missing synthesis component is passed over silently; any other non-success code
            // shows a toast through the app handler.
            if (code != ErrorCode.SUCCESS && code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.voice_faile_compose);
            }
        }
    }

    /**
     * Same text and speech as the task view, but with grab and cancel buttons and a countdown that
     * ends the window on its own.
     */
    private void initNewOrderView(View view, NewOrderInfo info) {
        mTvCountdown = UiUtilities.getView(view, R.id.tv_countdown);
        mBtnGrab = UiUtilities.getView(view, R.id.btn_grab);
        mBtnCancel = UiUtilities.getView(view, R.id.btn_cancel);
        mBtnGrab.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        String time = getResources().getString(R.string.interval_time_unit, com.galvavik.driver.lib.util.Common.formatDate(info.getStime1() * 1000L, "MM月dd日 HH"), Common.formatDate(info.getStime2() * 1000L, "HH"));
        UiUtilities.setText(view, R.id.tv_order_time, time);
        String pickupAddress = getResources().getString(R.string.item_deliver_address_content, info.getAddrTitle(), info.getAddress());
        UiUtilities.setText(view, R.id.tv_order_pickup_address, pickupAddress);
        String service = getResources().getString(R.string.new_task_service_content, info.getAmount(), info.getVolume() / 100f);
        UiUtilities.setText(view, R.id.tv_order_deliver_address, service);
        // Tapping the detail text closes this window and opens the order details, handled under
        // tv_open_detail in onClick.
        UiUtilities.getView(view, R.id.tv_open_detail).setOnClickListener(this);
        //语音提示
        if (AppInitializer.getInstance().getConfiguration().getGalvavikPreference().isOpenVoiceSetting()) {
            String title = getResources().getString(R.string.new_order_title);
            String time_title = getResources().getString(R.string.new_order_pickoup_time);
            String address_title = getResources().getString(R.string.new_order_pickoup_address);
            String server_title = getResources().getString(R.string.new_order_deliver_address_and_space);
            StringBuffer sb = new StringBuffer();
            sb.append(title).append("。").append(time_title).append("。").append(time).append("。").append(address_title).append("。").append(pickupAddress).append("。").append(server_title).append("。").append(service);
            int code = mTts.startSpeaking(sb.toString(), mTtsListener);
            if (code != ErrorCode.SUCCESS && code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.voice_faile_compose);
            }
        }
        //开启倒计时
        Common.startCountDownThread(mNewOrderInfo.getTid());
        // The countdown is started and later read by tid through Common; sending the first message
        // now shows the count at once instead of a second later.
        mMainHandler.sendEmptyMessage(COUNTDOWN_FLAG);
    }

    /**
     * result 1 means a successful grab: the title, the details with start hour and hours, and a
     * button that opens the details; any other value gives the failure text and a plain
     * acknowledge button. Text comes from mResultInfo, the same object as info when called from
     * showResultView.
     */
    private void initResultView(View view, NewOrderInfo info) {
        mTvTitle = UiUtilities.getView(view, R.id.tv_relult_title);
        mTvTips = UiUtilities.getView(view, R.id.tv_tips);
        mBtnKnown = UiUtilities.getView(view, R.id.btn_known);
        mBtnKnownClose = UiUtilities.getView(view, R.id.btn_known_close);
        mBtnKnown.setOnClickListener(this);
        mBtnKnownClose.setOnClickListener(this);
        if (info.getResult() == 1) {
            //抢单成功
            String result_success = getResources().getString(R.string.grab_order_result_success, mUserPre.getUserInfo().getName());
            String result_success_content = getResources().getString(R.string.grab_order_address_success_content, Common.formatDate(mResultInfo.getStime1() * 1000L, "MM月dd日 HH"), Common.formatDate(mResultInfo.getStime2() * 1000L, "HH"), mResultInfo.getAddrTitle(), mResultInfo.getStartHour(), mResultInfo.getHours());
            mTvTitle.setText(result_success);
            mTvTips.setText(result_success_content);
            mBtnKnown.setText(getResources().getString(R.string.button_open_detail));
        } else {
            //抢单失败
            String result_failure = getResources().getString(R.string.grab_order_result_failure, mUserPre.getUserInfo().getName());
            String result_failure_content = getResources().getString(R.string.grab_order_address_failure_content, Common.formatDate(mResultInfo.getStime1() * 1000L, "MM月dd日 HH"), Common.formatDate(mResultInfo.getStime2() * 1000L, "HH"), mResultInfo.getAddrTitle());
            mTvTitle.setText(result_failure);
            mTvTips.setText(result_failure_content);
            mBtnKnown.setText(getResources().getString(R.string.button_known));
        }
    }

    /**
     * Created during field initialization on the main thread, so each update touches mTvCountdown
     * on the UI thread. Each COUNTDOWN_FLAG message shows the count read from Common and, unless
     * it is -1, schedules the next poll 1000 ms later; nothing happens if no order info has
     * arrived.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_FLAG:
                    if (mNewOrderInfo != null) {
                        mTvCountdown.setText(getResources().getString(R.string.new_order_countdown, Common.getCount(mNewOrderInfo.getTid())));
                        // -1 ends the countdown: the text is cleared, speech stopped and the
                        // window removed only while still attached, since isShown is false once a
                        // button has removed it; returning skips the next poll.
                        if (Common.getCount(mNewOrderInfo.getTid()) == -1) {
                            //倒计时结束，隐藏自定义对话框
                            mTvCountdown.setText("");
                            TtsPlayer.getInstance().onDestroy();
                            if (mWindowManager != null
                                    && mNewOrderFloatLayout != null && mNewOrderFloatLayout.isShown()) {
                                mWindowManager.removeView(mNewOrderFloatLayout);
                            }
                            return;
                        }
                        // Schedules the next poll one second later by posting a Runnable that
                        // sends the same message.
                        mMainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mMainHandler.sendEmptyMessage(COUNTDOWN_FLAG);
                            }
                        }, 1000);

                    }
                    break;
            }
        }
    };
    /**
     * Every callback is empty; only the return code of startSpeaking is checked.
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
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Each button closes its own window through the matching layout field; the grab, open and
     * detail actions also start work or open the detail screen after the window is gone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // Stops speech before removing the task window, then opens the task details with 2
                // as the last argument.
                TtsPlayer.getInstance().onDestroy();
                if (mNewTaskFloatLayout != null) {
                    mWindowManager.removeView(mNewTaskFloatLayout);
                }
                //打开运单详情
                ToTransportDetailActivity.actionToTransportDetailAcitivty(Galvavik.getInstance().getApplicationContext(), mNewTaskInfo.getTid(), 2);
                break;
            case R.id.btn_close:
                TtsPlayer.getInstance().onDestroy();
                if (mNewTaskFloatLayout != null) {
                    mWindowManager.removeView(mNewTaskFloatLayout);
                }
                break;
            case R.id.btn_cancel:
                TtsPlayer.getInstance().onDestroy();
                if (mNewOrderFloatLayout != null) {
                    mWindowManager.removeView(mNewOrderFloatLayout);
                }
                break;
            case R.id.btn_grab:
                // Removes any queued countdown message before the window goes, then sends the grab
                // on an AsyncTask and queues the tips window; the tips appear whatever the
                // request's outcome, since AssignTask passes nothing back.
                mMainHandler.removeMessages(COUNTDOWN_FLAG);
                TtsPlayer.getInstance().onDestroy();
                if (mNewOrderFloatLayout != null) {
                    mWindowManager.removeView(mNewOrderFloatLayout);
                }
                //抢单
                new AssignTask().execute();


                handleActionGrabOrderTips();
                break;
            case R.id.btn_known:
                // The same button serves both outcomes: on success, result 1, it also opens the
                // task details after removing the window.
                int result = mResultInfo.getResult();
                if (result == 1) {
                    if (mResultFloatLayout != null) {
                        mWindowManager.removeView(mResultFloatLayout);
                    }
                    ToTransportDetailActivity.actionToTransportDetailAcitivty(Galvavik.getInstance().getApplicationContext(), mResultInfo.getTid(), 2);
                } else {
                    if (mResultFloatLayout != null) {
                        mWindowManager.removeView(mResultFloatLayout);
                    }
                }
                break;
            case R.id.btn_known_close:
                if (mResultFloatLayout != null) {
                    mWindowManager.removeView(mResultFloatLayout);
                }
                break;
            case R.id.tv_open_detail:
                // Ends the countdown messages and speech like btn_grab, but opens the order
                // details with 1 as the last argument instead of grabbing.
                mMainHandler.removeMessages(COUNTDOWN_FLAG);
                TtsPlayer.getInstance().onDestroy();
                if (mNewOrderFloatLayout != null) {
                    mWindowManager.removeView(mNewOrderFloatLayout);
                }
                ToTransportDetailActivity.actionToTransportDetailAcitivty(Galvavik.getInstance().getApplicationContext(), mNewOrderInfo.getTid(), 1);
                break;
            // The tips window only closes; it has no follow-up action.
            case R.id.btn_grab_known:
                if (mGrabTipsFloatLayout != null) {
                    mWindowManager.removeView(mGrabTipsFloatLayout);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Calls acceptTask off the main thread with the driver's token and uid, the order's tid and
     * the last stored latitude and longitude. Any exception is logged and swallowed and true is
     * returned in every case, so onPostExecute has nothing to act on.
     */
    class AssignTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                GalvavikPreference prefe = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
                GalvavikClientHttpApi.getInstance().acceptTask(mUserPre.getUserInfo().getToken(), mUserPre.getUserInfo().getUid(), mNewOrderInfo.getTid(), prefe.getLastLat(), prefe.getLastLng());
            } catch (Exception e) {
                Log.error(TAG, "AssignTask", e);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

    }

    /**
     * 亮屏、解锁键盘、窗口提升（在其它应用之前）
     */
    private void ShakingVoiceBrightScreenUnlock() {
        // Acquires the app wake lock and disables the keyguard so the window is seen on a dark or
        // locked screen, then plays the app sound and vibrates for 1000 ms; the task, order and
        // result Runnables call this after their window is attached.
        Galvavik.getInstance().getWakelock().acquire();
        Galvavik.getInstance().getKeyguardLock().disableKeyguard();
        Galvavik.getInstance().playSound();
        Vibrator vibrator = (Vibrator) Galvavik.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
    }
}
