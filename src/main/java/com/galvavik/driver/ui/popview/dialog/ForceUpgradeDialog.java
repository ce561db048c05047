/*
 * Shows an upgrade prompt that cannot be left by the back key, downloads the new package and opens
 * it for installation. The factory stores version, message and url as fragment arguments, and
 * onCreateDialog builds the NiftyDialogBuilder window around an injected custom view. The upgrade
 * button queues a Volley DownloadRequest whose success, error and progress callbacks only post
 * messages to MyHandler. MyHandler then moves the progress bar, brings the buttons back on
 * failure, or installs the file on success. The file path is derived from the version in both
 * upgrade and installUpgradePackage, so the two must stay in step.
 */
package com.galvavik.driver.ui.popview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.notification.GalvavikNotificationManager;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.Const;

import java.io.File;

public class ForceUpgradeDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    private static final String TAG = "ForceUpgradeDialog";

    private static final String ARGS_VERSION = "args_version";
    private static final String ARGS_MESSAGE = "args_message";
    private static final String ARGS_URL = "args_url";

    /**
     * Message codes posted by the Volley callbacks and dispatched in MyHandler.handleMessage.
     */
    private static final int HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK = 1;
    private static final int HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL = 2;
    private static final int HANDLER_DOWNLOAD_PROGRESS = 3;

    /**
     * Holds the fragment arguments, or the saved bundle after a restore. onCreateDialog reads it
     * and onSaveInstanceState copies it back out.
     */
    private Bundle args = null;
    private String mVersion;
    private String mMessage;
    private String mUpgradUrl;
    private long mTransferredSize; //下载的进度

    private NiftyDialogBuilder mDialogBuilder;

    /**
     * Static, so it is shared by every instance. newInstance overwrites it, and onCreate fills it
     * only while it is still null.
     */
    private static Context mContent;

    /**
     * Built with the no-argument Handler constructor when the fragment is constructed, so messages
     * run on that thread's looper, where the views are updated.
     */
    private MyHandler mHandler = new MyHandler();

    @InjectView(R.id.tv_message)
    TextView mTvMessage;
    @InjectView(R.id.ll_progressbar)
    LinearLayout mLlProgressbar;
    @InjectView(R.id.upgrade_progress)
    ProgressBar mUpgradeProgress;
    @InjectView(R.id.upgrade_progress_text)
    TextView mUpgradeProgressText;

    public static ForceUpgradeDialog newInstance(Context content, String version, String message, String url) {
        ForceUpgradeDialog sDialog = new ForceUpgradeDialog();

        mContent = content;

        Bundle sBundle = new Bundle();
        sBundle.putString(ARGS_VERSION, version);
        sBundle.putString(ARGS_MESSAGE, message);
        sBundle.putString(ARGS_URL, url);
        sDialog.setArguments(sBundle);

        return sDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the arguments. After a restore they come from the
        // saved bundle, which onSaveInstanceState filled under the same keys.
        if (savedInstanceState == null) {
            args = getArguments();
        } else {
            args = savedInstanceState;
        }
        // After a restore newInstance has not run, so the context comes from the host.
        if (mContent == null) {
            mContent = getActivity().getApplicationContext();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The arguments are copied into the saved state, so the restored dialog keeps its version,
        // url and message.
        outState.putAll(args);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mVersion = args.getString(ARGS_VERSION);
        mUpgradUrl = args.getString(ARGS_URL);
        mMessage = args.getString(ARGS_MESSAGE);

        // The builder is itself the Dialog returned to the fragment, so the fragment shows and
        // dismisses it.
        mDialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        Effectstype effect = Effectstype.Fadein;

        View view = getActivity().getLayoutInflater().inflate(R.layout.force_upgrade_layout, null);

        // Injection must come before the setText below and before any later use of the four view
        // fields.
        ButterKnife.inject(this, view);

        mTvMessage.setText(mMessage);

        // Touching outside does not cancel the window, and onKey swallows the back key. Both
        // buttons route to onClick with this fragment as listener.
        mDialogBuilder.withTitle(mContent.getResources().getString(R.string.title_upgrade))
                .withMessage(null).withIcon(getResources().getDrawable(R.drawable.ic_launcher))
                .isCancelableOnTouchOutside(false).setDismiss(false).withDuration(700).withEffect(effect)
                .setCustomView(view, getActivity())
                .withButton1Text(getResources().getString(R.string.btn_upgrade))
                .withButton2Text(getResources().getString(R.string.btn_exit))
                .setPositiveButton(this)
                .setNegativeButton(this)
                .setOnKeyListener(this);

        return mDialogBuilder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never closes the prompt. Every other key is
        // passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:    //升级
                // With no network the click returns early, and the prompt stays exactly as it was.
                if (!Common.checkNetWorkStateWithToast(mContent)) { //先检测下网络
                    return;
                }

                // Restores the prompt text in case an earlier failed attempt replaced it with the
                // failure string.
                mTvMessage.setText(mMessage);
                mLlProgressbar.setVisibility(View.VISIBLE);
                // The failure branch of MyHandler calls showButton to undo this.
                mDialogBuilder.dismissButton();
                upgrade(mVersion, mUpgradUrl);

                break;

            case Dialog.BUTTON_NEGATIVE:    //退出
                dismiss();
                SPDActivityManager.popAllActivityExceptOne(null);
                break;

            default:
                break;
        }
    }

    /**
     * 下载升级包
     */
    private void upgrade(String version, String upgradUrl) {
        RequestQueue queue = SPDRequest.getRequestQueue();// 获取请求队列

        String downloadPath = upgradUrl;
        // mkdir creates only the last directory level, so the parent of UPDATE_DIR must already
        // exist.
        File sdCardFile = new File(Const.UPDATE_DIR);
        if (!sdCardFile.exists()) {
            sdCardFile.mkdir();
        }
        // For version "2.1" the file becomes Const.UPDATE_PATH + "2.1.apk". installUpgradePackage
        // rebuilds exactly this path to find the download.
        String savePath = Const.UPDATE_PATH + version + ".apk";
        SPDLog.d(TAG, "savePath=" + savePath);

        DownloadRequest req = new DownloadRequest(downloadPath, savePath, createStringSuccessListener(), createUpgradeReqErrorListener());
        req.setOnProgressListener(createProgressListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    /**
     * 成功回调
     */
    private Response.Listener<String> createStringSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Clears the byte count, then lets MyHandler start the install.
                mTransferredSize = 0;
                mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK);
            }
        };
    }

    /**
     * 下载失败回调
     */
    private Response.ErrorListener createUpgradeReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 取消通知
                GalvavikNotificationManager.getInstance().cancelAll();
                //显示失败
                mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL);
            }
        };
    }

    /**
     * 下载进度回调
     */
    private Response.ProgressListener createProgressListener() {
        return new Response.ProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                //将下载进度发送给 Handler
                SPDLog.d(TAG, "onProgress progressSize = " + transferredBytes);
                SPDLog.d(TAG, "onProgress totalSize = " + totalSize);

                // Both byte counts travel in a Bundle under "arg1" and "arg2", and MyHandler reads
                // them back by the same keys.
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
     * 安装升级包
     */
    private void installUpgradePackage(String version) {
        // Without the SD card only a toast is shown. With it, a missing file also ends in a toast;
        // otherwise the path is handed to Common.openFile.
        if (!Common.isSDCardAvailable()) {
            SPDUtils.showToast(R.string.sdcard_err);
        } else { // 开启安装页面
            String packagePath = Const.UPDATE_PATH + version + ".apk";
            File apkFile = new File(packagePath);
            if (!apkFile.exists()) {
                SPDUtils.showToast(R.string.upgrade_failure);
            } else {
                Common.openFile(packagePath);
            }
        }

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK://下载成功
                    installUpgradePackage(mVersion);//开始安装
                    SPDActivityManager.popAllActivityExceptOne(null);
                    break;
                case HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL://下载失败
                    // Failure brings the buttons back and hides the progress row, so pressing
                    // upgrade again retries from the start.
                    mDialogBuilder.showButton();
                    mTvMessage.setText(mContent.getResources().getString(R.string.update_fail));
                    mLlProgressbar.setVisibility(View.GONE);
                    break;
                case HANDLER_DOWNLOAD_PROGRESS://下载进度
                    long progressSize = msg.getData().getLong("arg1");
                    long totalSize = msg.getData().getLong("arg2");

                    // Multiplying before dividing keeps precision: 512 of 2048 bytes gives
                    // 100*512/2048 = 25. A total of 0 yields 0 instead of a division by zero.
                    int progress = (int) (totalSize != 0 ? 100 * progressSize / totalSize : 0);

                    SPDLog.d(TAG, "hand progressSize = " + progressSize);
                    SPDLog.d(TAG, "hand totalSize = " + totalSize);
                    SPDLog.d(TAG, "hand progress = " + progress);

                    mUpgradeProgressText.setText(mContent.getResources().getString(R.string.status_transport_rate, progress));
                    mUpgradeProgress.setProgress(progress);
                    break;
            }
        }
    }

}
