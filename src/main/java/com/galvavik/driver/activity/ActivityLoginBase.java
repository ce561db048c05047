/*
 * Each screen built on this base registers with ActivityMonitor on create and leaves it on
 * destroy, reads the stored user from AppInitializer, and gets a main-thread handler whose
 * messages go to handleMessage. At most one progress dialog is open at a time.
 */
package com.galvavik.driver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvavik.driver.Galvavik;
import com.galvavik.driver.R;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.lib.sharepreference.UserInfoPreference;

/**
 * Base of the older screens: the stored user, a handler the screen answers in handleMessage, and
 * the progress dialog and toasts.
 */
public abstract class ActivityLoginBase extends FragmentActivity implements Handler.Callback {

    /**
     * Created as the activity is constructed on the main thread, so messages arrive there;
     * subclasses override handleMessage to answer them.
     */
    protected Handler mHandler = new Handler(this);
    protected UserInfoPreference mUserInfoPre;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfoPre = AppInitializer.getInstance().getUserInfoPreference();
        ActivityMonitor.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a dialog from outliving its window when the screen closes.
        dismissProgressDialog();
        ActivityMonitor.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall through to its own, empty, handleMessage.
        return false;
    }

    public void showProgressDialog(int message) {
        // Closes any dialog already showing so only the newest stays open.
        dismissProgressDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.galvavik_progressdialog, null, false);
        TextView text = (TextView) view.findViewById(R.id.tv_message);
        // A message id of 0 shows the spinner with no text.
        if (message != 0) {
            text.setText(message);
        } else {
            text.setVisibility(View.GONE);
        }
        mProgressDialog = new GalvavikAlertDialogBuilder(this, R.style.galvavik_progressbar_dialog).setView(view).create();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so a second dismiss does nothing.
            mProgressDialog = null;
        }
    }

    public void showToast(int stringId) {
        Galvavik.getInstance().getGalvavikHandler().sendToastMsg(stringId);
    }

    public void showToast(String text) {
        Galvavik.getInstance().getGalvavikHandler().sendToastMsg(text);
    }
}
