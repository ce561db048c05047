/*
 * Shows a forced-upgrade screen that downloads a new APK and hands it on for installing, offering
 * only retry or exit. The static launcher packs version, message, URL and size into the intent;
 * initPop binds the views and init reads those extras. On each onResume where no download is
 * flagged as running, upgrade does one of two things: it installs an APK already saved at this
 * version's path, or it queues a Volley DownloadRequest. That request's progress, success and
 * error listeners post messages to MyHandler, which updates the bar, installs the file or
 * re-enables the buttons for a retry.
 */
package com.galvavik.driver.ui.popview.popview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.notification.GalvavikNotificationManager;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDNoBackPopView;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.Const;

import java.io.File;

/**
 * 强制更新提示框
 */
public class ForceUpgradleActivity extends SPDNoBackPopView implements View.OnClickListener {
    private static final String TAG = "ForceUpgradeDialog";

    /**
     * Message codes MyHandler switches on, for the download's success, failure and progress.
     */
    private static final int HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK = 1;
    private static final int HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL = 2;
    private static final int HANDLER_DOWNLOAD_PROGRESS = 3;

    private static final String ARGS_VERSION = "args_version";
    private static final String ARGS_MESSAGE = "args_message";
    private static final String ARGS_URL = "args_url";
    private static final String ARGS_SIZE = "args_Size";

    @InjectView(R.id.tv_message)
    TextView mTvMessage;

    @InjectView(R.id.upgrade_progress)
    ProgressBar mUpgradeProgress;

    @InjectView(R.id.upgrade_progress_text)
    TextView mUpgradeProgressText;

    @InjectView(R.id.ll_progressbar)
    LinearLayout mLlProgressbar;

    @InjectView(R.id.btn_positive)
    Button mBtnPositive;

    @InjectView(R.id.btn_negative)
    Button mBtnNegative;

    @InjectView(R.id.rel_vtn)
    RelativeLayout mRelVtn;

    private String mVersion;// 版本号
    private String mMessage;// 更新提示
    private String mUpgradUrl;// 更新地址
    private String mSize;// 更新包大小

    /**
     * Last byte count reported by the progress listener; set back to 0 when the download succeeds.
     */
    private long mTransferredSize;
    /** True while a download is under way, so a resume does not start a second one. */
    private boolean mDownloading;

    /**
     * savePath holds the APK to install: read from ConfigPreference, or copied from tempSavePath
     * on success. tempSavePath is the versioned file the current download writes to.
     */
    String savePath;
    String tempSavePath;
    /**
     * Created during construction on the main thread, so the handler runs there and the listeners
     * send all UI changes through it.
     */
    private MyHandler mHandler = new MyHandler();

    /**
     * Static, so it keeps the activity that was current at launch time; it is also the context for
     * the network check and the string lookups in MyHandler.
     */
    private static Context mContent;

    public static void actionForceUpgradleActivity(String version, String message, String url, String upgradeSize) {
        // An activity must be current when this is called, since that activity starts the intent.
        mContent = SPDActivityManager.currentActivity();
        Bundle sBundle = new Bundle();
        sBundle.putString(ARGS_VERSION, version);
        sBundle.putString(ARGS_MESSAGE, message);
        sBundle.putString(ARGS_URL, url);
        sBundle.putString(ARGS_SIZE, upgradeSize);
        Intent intent = new Intent(mContent, ForceUpgradleActivity.class);
        // 在新任务中启动，并清除其上方的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(sBundle);
        mContent.startActivity(intent);
    }

    @Override
    protected void initPop() {
        setContentView(R.layout.force_upgrade_layout_ac);
        ButterKnife.inject(this);
        // The screen cannot be dismissed by touching outside it; only the two buttons leave it.
        setFinishOnTouchOutside(false);
        init();
    }

    @Override
    protected void destory() {

    }

    public void init() {
        // getExtras is used without a null check, so the screen must be started through
        // actionForceUpgradleActivity.
        Bundle tempBundle = getIntent().getExtras();
        mVersion = tempBundle.getString(ARGS_VERSION);
        mUpgradUrl = tempBundle.getString(ARGS_URL);
        mMessage = tempBundle.getString(ARGS_MESSAGE);
        mSize = tempBundle.getString(ARGS_SIZE);
        mBtnPositive.setText(R.string.btn_upgrade);
        mBtnNegative.setText(R.string.btn_exit);
        mTvMessage.setText(mMessage);
        mBtnPositive.setOnClickListener(this);
        mBtnNegative.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on the first show and on every return. The buttons stay disabled while a download
        // runs, and the mDownloading check stops a resume from queueing a second request.
        super.onResume();
        mTvMessage.setText(mMessage);
        mLlProgressbar.setVisibility(View.VISIBLE);
        setBtnStateNoUsed();
        if (!mDownloading) {
            upgrade(mVersion, mUpgradUrl);
        }
    }

    /**
     * 下载升级包
     */
    private void upgrade(String version, String upgradUrl) {
        RequestQueue queue = SPDRequest.getRequestQueue();
        String downloadPath = upgradUrl;
        // mkdir creates only the last directory, so the parent of Const.UPDATE_DIR must already
        // exist.
        File downloadDir = new File(Const.UPDATE_DIR);
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        // Example: version 2.1.0 gives Const.UPDATE_PATH + "2.1.0.apk", so each version gets its
        // own file.
        tempSavePath = Const.UPDATE_PATH + version + ".apk";

        savePath = ConfigPreference.getInstance().getDriverConfig().getApkLoadeAddress();
        // An earlier download is reused only when the stored path equals this version's path and
        // the file is still on disk; the network is then skipped.
        if (!TextUtils.isEmpty(savePath) && tempSavePath.equals(savePath)) {
            File saveApkFile = new File(savePath);
            if (saveApkFile.exists()) {
                installUpgradePackage(mVersion);
                SPDActivityManager.popAllActivityExceptOne(null);
                return;
            }
        }

        DownloadRequest req = new DownloadRequest(downloadPath, tempSavePath,
                createStringSuccessListener(), createUpgradeReqErrorListener());
        req.setOnProgressListener(createProgressListener());
        // Caching is off, so each run fetches the file anew. The flag is set before queueing so
        // that an onResume during the download skips upgrade.
        req.setShouldCache(false);
        mDownloading = true;
        queue.add(req);
    }

    private Response.Listener<String> createStringSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Clearing the flag lets a later onResume start again. Storing the path lets the
                // next upgrade call install this file without downloading it.
                mDownloading = false;
                mTransferredSize = 0;
                savePath = tempSavePath;
                ConfigPreference.getInstance().updateApkAddress(savePath);

                // Installing is left to MyHandler, which runs on the main thread.
                mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK);
            }
        };

    }

    private Response.ErrorListener createUpgradeReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDownloading = false;
                GalvavikNotificationManager.getInstance().cancelAll();
                // The buttons and the failure text are changed in MyHandler, not in this listener.
                mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL);
            }
        };
    }

    private Response.ProgressListener createProgressListener() {
        return new Response.ProgressListener() {

            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                SPDLog.d(TAG, "onProgress progressSize = " + transferredBytes);
                SPDLog.d(TAG, "onProgress totalSize = " + totalSize);

                // Both counts travel in a Bundle under the keys arg1 and arg2, which MyHandler
                // reads back.
                mTransferredSize = transferredBytes;

                Message msg = Message.obtain();
                msg.what = HANDLER_DOWNLOAD_PROGRESS;
                Bundle bundle = new Bundle();
                bundle.putLong("arg1", mTransferredSize);
                bundle.putLong("arg2", totalSize);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

        };
    }

    /**
     * 安装下载完成的升级包
     */
    private void installUpgradePackage(String version) {
        // Without an SD card, or when the file is gone, the buttons are enabled again so the user
        // can retry or exit.
        if (!Common.isSDCardAvailable()) {
            SPDUtils.showToast(R.string.sdcard_err);
            setBtnStateCanUsed();
            return;
        }

        File file = new File(savePath);
        if (!file.exists()) {
            SPDUtils.showToast(R.string.upgrade_failure);
            mRelVtn.setVisibility(View.VISIBLE);
            setBtnStateCanUsed();
        } else {
            setBtnStateCanUsed();
            // Hands the APK path to Common.openFile and then closes this screen.
            Common.openFile(savePath);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive://upgrade
                // Retry only runs with a network connection. It resets the text, sets the bar to
                // 10 and calls upgrade again, which may install an existing file instead. The
                // buttons are disabled while a download runs, so this click cannot overlap one.
                if (Common.checkNetWorkStateWithToast(mContent)) {
                    mTvMessage.setText(mMessage);
                    mUpgradeProgress.setProgress(10);
                    mLlProgressbar.setVisibility(View.VISIBLE);
                    setBtnStateNoUsed();
                    upgrade(mVersion, mUpgradUrl);
                }
                break;
            case R.id.btn_negative://exit
                // Exit closes this screen along with the activity stack, leaving the app unusable
                // until it is upgraded.
                SPDActivityManager.popAllActivityExceptOne(null);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置按钮不可以点击状态
     */
    public void setBtnStateNoUsed() {
        mBtnNegative.setEnabled(false);
        mBtnPositive.setEnabled(false);
    }

    /**
     * 设置按钮可以点击状态
     */
    public void setBtnStateCanUsed() {
        mBtnNegative.setEnabled(true);
        mBtnPositive.setEnabled(true);
    }

    /**
     * Receives the listeners' messages on the main thread and applies them to the views.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK:
                    installUpgradePackage(mVersion);
                    SPDActivityManager.popAllActivityExceptOne(null);
                    break;
                case HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL:
                    // Enables the buttons, shows the failure text and the button row, and hides
                    // the progress row so the user can retry or exit.
                    setBtnStateCanUsed();
                    mTvMessage.setText(mContent.getResources().getString(
                            R.string.upLoad_fail));
                    mRelVtn.setVisibility(View.VISIBLE);
                    mLlProgressbar.setVisibility(View.GONE);

                    break;
                case HANDLER_DOWNLOAD_PROGRESS:
                    int progress = 0;
                    long progressSize = msg.getData().getLong("arg1");
                    long totalSize = msg.getData().getLong("arg2");
                    // A total of 0 leaves progress at 0 instead of dividing by zero. Multiplying
                    // by 100 before dividing keeps whole percents: 512000 of 2048000 bytes gives
                    // 51200000 / 2048000 = 25.
                    if (totalSize != 0) {
                        progress = (int) (progressSize * 100 / totalSize);
                    }
                    SPDLog.d(TAG, "hand progressSize = " + progressSize);
                    SPDLog.d(TAG, "hand totalSize = " + totalSize);
                    SPDLog.d(TAG, "hand progress = " + progress);
                    int values = totalSize != 0 ? (int) (progressSize * 100 / totalSize) : 0;
                    // Fills status_transport_rate with the percent text, for example "25%", next
                    // to the bar.
                    mUpgradeProgressText.setText(mContent
                            .getResources()
                            .getString(R.string.status_transport_rate,
                                    values + "%"));
                    mUpgradeProgress.setProgress(progress);
                    break;
            }
        }
    }
}
