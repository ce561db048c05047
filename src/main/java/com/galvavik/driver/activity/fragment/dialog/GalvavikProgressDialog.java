/*
 * Shows a progress dialog with an optional message that a touch outside it does not close, and
 * tells a callback when the user cancels it. newInstance stores the message resource id in the
 * arguments and the callback fragment as the target. onCreateDialog inflates the progress layout,
 * hides the message view when the id is 0, and wraps the view in a GalvavikAlertDialogBuilder
 * dialog.
 */
package com.galvavik.driver.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

public class GalvavikProgressDialog extends DialogFragmentBase {

    private static final String MESSAGE_HINT = "message_hint";

    private ProgressBar mProgress;
    private TextView mMessageView;

    private Dialog mProgressDialog;

    public interface Callback {
        void onProgressDialogCancel();
    }

    /**
     * message is a string resource id, and 0 means no message text is shown.
     */
    public static GalvavikProgressDialog newInstance(int message, Fragment callbackFragment) {
        GalvavikProgressDialog progressDialog = new GalvavikProgressDialog();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_HINT, message);
        progressDialog.setArguments(args);
        if (callbackFragment != null) {
            progressDialog.setTargetFragment(callbackFragment, 0);
        }
        return progressDialog;
    }

    public static GalvavikProgressDialog newInstance(Fragment callbackFragment) {
        return newInstance(0, callbackFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater mInfalter = LayoutInflater.from(getActivity());
        View sView = mInfalter.inflate(R.layout.galvavik_progressdialog, null, false);
        int message = getArguments().getInt(MESSAGE_HINT);

        mProgress = UiUtilities.getView(sView, R.id.progress);
        mMessageView = UiUtilities.getView(sView, R.id.tv_message);

        if (message != 0) {
            mMessageView.setText(message);
        } else {
            mMessageView.setVisibility(View.GONE);
        }

        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(getActivity());
        sBuilder.setView(sView);

        mProgressDialog = sBuilder.create();
        // Touching outside does not cancel, so onCancel comes only from other cancel paths such as
        // the back key.
        mProgressDialog.setCanceledOnTouchOutside(false);

        return mProgressDialog;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The callback is the target fragment if one was set, otherwise the host activity, cast to
        // Callback without a check.
        getCallback().onProgressDialogCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skips the base dismissal handling once the fragment is no longer attached to a fragment
        // manager.
        if (getFragmentManager() != null) {
            super.onDismiss(dialog);
        }
    }

    private Callback getCallback() {
        Fragment fragment = getTargetFragment();
        return fragment != null ? (Callback) fragment : (Callback) getActivity();
    }
}
