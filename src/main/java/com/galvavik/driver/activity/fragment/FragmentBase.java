/*
 * Base fragment that tracks network reachability, a resumed flag and the user preference store,
 * and runs a single progress dialog for its subclasses. Callers ask for the dialog through
 * showProgressDialog, refreshProgressText or dismissProgressDialog, and each of these only posts a
 * message to mMainHandler. handleMessage then builds, retexts or dismisses the dialog on the
 * handler's thread. mProgressDialog and mMessageView hold that one dialog and its text view
 * between messages. Subclasses extend handleMessage by calling this version first and treating a
 * true result as handled. The connection listener is registered in onCreate and removed in
 * onDestroy, so those two calls must stay paired.
 */
package com.galvavik.driver.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.activity.fragment.dialog.GalvavikDialogFragment;
import com.galvavik.driver.activity.fragment.dialog.GalvavikProgressDialog;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.conn.ConnectionListener;
import com.galvavik.driver.lib.receiver.ConnectionMonitor;
import com.galvavik.driver.lib.util.Common;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.lib.sharepreference.UserInfoPreference;

public class FragmentBase extends Fragment implements ConnectionListener,
        Handler.Callback, GalvavikDialogFragment.DialogClickListener, GalvavikProgressDialog.Callback {
    /**
     * Set from a live network check in onCreate, then kept current by connectionStateChanged.
     */
    protected boolean mIsConnection;
    /**
     * Text view of the dialog in mProgressDialog; it is replaced on each dialog creation and
     * cleared on dismiss, so refreshProgressText has no effect while no dialog is up.
     */
    private TextView mMessageView;
    private Dialog mProgressDialog;
    protected UserInfoPreference mUserInfoPre;
    /**
     * Message codes for mMainHandler; subclass codes must differ from these four so that the
     * switch in handleMessage does not claim them.
     */
    protected static final int MSG_SHOW_PROGRESS_DIALOG = 10001;
    protected static final int MSG_DISMISS_PROGRESS_DIALOG = 10002;
    protected static final int MSG_SHOW_PROGRESS_DIALOG_STRING = 10003;
    protected static final int MSG_REFRESH_PROGRESS_DIALOG_TEXT = 10004;
    /**
     * Built with the fragment as its callback, so every message sent here is handled by
     * handleMessage on the looper of the thread that constructed the fragment.
     */
    protected Handler mMainHandler = new Handler(this);
    /**
     * True between onResume and onPause; checkResumed exposes it.
     */
    protected boolean mResumed;
    protected boolean checkResumed() {
        return mResumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and shared with subclasses, which use it to get the stored user info.
        mUserInfoPre = AppInitializer.getInstance().getUserInfoPreference();
        mIsConnection = Common.checkNetWorkState();
        // Registration makes connectionStateChanged fire on network changes; onDestroy undoes it.
        ConnectionMonitor.registerConnectionMonitor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every subclass reports that it contributes to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionMonitor.unregisterConnectionMonitor(this);
    }

    public Context getGalvavikAppContext() {
        return Galvavik.getInstance().getApplicationContext();
    }

    /**
     * Resolves the string through the application context, so it does not need an attached
     * activity.
     */
    public String getStringRecource(int resId) {
        return getGalvavikAppContext().getString(resId);
    }

    @Override
    public void connectionStateChanged(int state) {
        // Any state other than CONN_NONE counts as connected.
        mIsConnection = (state != CONN_NONE);
    }

    /**
     * Shows a GalvavikDialogFragment built from the id and this fragment's tag, under the fixed
     * tag "dialog"; args is not passed on.
     */
    public void showDialog(int dialogId, Bundle args) {
        GalvavikDialogFragment newFragment = GalvavikDialogFragment.newInstance(
                dialogId, getTag());
        newFragment
                .show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Empty dialog event hooks; subclasses override the ones they need.
     */
    @Override
    public void onClick(DialogInterface dialog, int dialogId, int which) {
    }

    @Override
    public void onCancel(DialogInterface dialog, int dialogId) {
    }

    @Override
    public void onDismiss(DialogInterface dialog, int dialogId) {
    }

    /**
     * Toasts are handed to the application-wide handler rather than shown by this fragment
     * directly.
     */
    public void showToast(final int stringId) {
        Galvavik.getInstance().getGalvavikHandler().sendToastMsg(stringId);
    }

    public void showToast(final String string) {
        Galvavik.getInstance().getGalvavikHandler().sendToastMsg(string);
    }

    public Dialog getProgressDialog() {
        return mProgressDialog;
    }

    /**
     * A message id of 0 means no text, and the dialog's message view is hidden.
     */
    public void showProgressDialog() {
        showProgressDialog(0);
    }

    public void showProgressDialog(int message) {
        Message msg = mMainHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG);
        msg.arg1 = message;
        // Drops any show request still queued, so only the latest one runs; the message obtained
        // above is not queued yet and survives. For example, two calls with different ids before
        // the queue drains produce one dialog showing the second id.
        mMainHandler.removeMessages(MSG_SHOW_PROGRESS_DIALOG);
        mMainHandler.sendMessage(msg);
    }

    public void showProgressDialog(String message) {
        Message msg = mMainHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG_STRING);
        msg.getData().putString("message", message);
        mMainHandler.removeMessages(MSG_SHOW_PROGRESS_DIALOG_STRING);
        mMainHandler.sendMessage(msg);
    }

    /**
     * Only updates the text of a dialog that already exists; with no dialog, handleMessage ignores
     * the message.
     */
    public void refreshProgressText(String text) {
        Message msg = mMainHandler
                .obtainMessage(MSG_REFRESH_PROGRESS_DIALOG_TEXT);
        msg.getData().putString("text", text);
        mMainHandler.removeMessages(MSG_REFRESH_PROGRESS_DIALOG_TEXT);
        mMainHandler.sendMessage(msg);
    }

    public void dismissProgressDialog() {
        Message msg = mMainHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
        mMainHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
        mMainHandler.sendMessage(msg);
    }

    /**
     * Cancelling the progress dialog takes the same queued dismiss path as dismissProgressDialog,
     * so the fields are cleared as well.
     */
    @Override
    public void onProgressDialogCancel() {
        Message msg = mMainHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
        mMainHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
        mMainHandler.sendMessage(msg);
    }

    /**
     * Returns true for the id-based show and for dismiss. The string show and the text refresh
     * break out and return false, so a subclass that calls this first also sees those two as not
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PROGRESS_DIALOG:
                // A dialog already showing is dismissed before the field is replaced, so two shows
                // with no dismiss between them leave one dialog on screen.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = createProgressDialog(msg.arg1);
                mProgressDialog.show();
                return true;
            // Dismissing with no dialog up does nothing; otherwise both fields are cleared so
            // later refreshes are ignored.
            case MSG_DISMISS_PROGRESS_DIALOG:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                    mMessageView = null;
                }
                return true;
            // Same replace-then-show sequence as the id-based case, but built through the string
            // variant.
            case MSG_SHOW_PROGRESS_DIALOG_STRING:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = createProgressDialog(msg.getData().getString("message"));
                mProgressDialog.show();
                break;
            case MSG_REFRESH_PROGRESS_DIALOG_TEXT:
                if (mMessageView != null) {
                    mMessageView.setText(msg.getData().getString("text"));
                }
                break;
        }
        return false;
    }

    /**
     * Inflates the progress layout with the application context but builds the dialog with the
     * activity. It dims the background to 0.8 and blocks cancel on outside touch. Unlike the
     * string variant, it leaves the dialog cancelable, so the back key can still close it.
     */
    private Dialog createProgressDialog(int message) {
        View sView = LayoutInflater.from(getGalvavikAppContext()).inflate(
                R.layout.galvavik_progressdialog, null, false);
        // Pointing mMessageView at the new view here means refreshProgressText always targets the
        // newest dialog.
        mMessageView = UiUtilities.getView(sView, R.id.tv_message);
        ProgressBar sProgressBar = UiUtilities.getView(sView,
                R.id.progress);
        sProgressBar.setIndeterminate(true);
        if (message != 0) {
            mMessageView.setText(message);
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
                getActivity(), R.style.galvavik_progressbar_dialog);
        sBuilder.setView(sView);
        Dialog sDialogd = sBuilder.create();
        Window sWindow = sDialogd.getWindow();
        WindowManager.LayoutParams slp = sWindow.getAttributes();
        slp.dimAmount = 0.8f;
        sWindow.setAttributes(slp);
        sDialogd.setCanceledOnTouchOutside(false);
        // Key events go to dialogProgressonKey; its default result of false leaves the dialog's
        // own key handling in place.
        sDialogd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return dialogProgressonKey(dialog, keyCode, event);
            }
        });
        return sDialogd;
    }

    /**
     * Built the same way as the id variant, with null meaning no text, and the dialog is also made
     * non-cancelable.
     */
    private Dialog createProgressDialog(String message) {
        View sView = LayoutInflater.from(getGalvavikAppContext()).inflate(
                R.layout.galvavik_progressdialog, null, false);
        mMessageView = UiUtilities.getView(sView, R.id.tv_message);
        ProgressBar sProgressBar = UiUtilities.getView(sView,
                R.id.progress);
        sProgressBar.setIndeterminate(true);
        if (message != null) {
            mMessageView.setText(message);
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
                getActivity(), R.style.galvavik_progressbar_dialog);
        sBuilder.setView(sView);
        Dialog sDialogd = sBuilder.create();
        Window sWindow = sDialogd.getWindow();
        WindowManager.LayoutParams slp = sWindow.getAttributes();
        slp.dimAmount = 0.8f;
        sWindow.setAttributes(slp);
        sDialogd.setCanceledOnTouchOutside(false);
        sDialogd.setCancelable(false);
        sDialogd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return dialogProgressonKey(dialog, keyCode, event);
            }
        });
        return sDialogd;
    }

    /**
     * Hook for subclasses to consume key presses on the progress dialog; returning true stops the
     * default handling.
     */
    protected boolean dialogProgressonKey(DialogInterface dialog, int keyCode,
                                          KeyEvent event) {
        return false;
    }
}
