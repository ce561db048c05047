/*
 * Shows a dialog chosen by a numeric id and reports its button clicks and cancellation, tagged
 * with that id, to a DialogClickListener. newInstance stores the id and a fragment tag in the
 * arguments. onCreate keeps either those arguments or the saved state in args, and
 * onSaveInstanceState writes args back so the id and tag survive recreation. onCreateDialog
 * switches on the id, and the click and cancel handlers find the listener by looking up the tagged
 * fragment, falling back to the host activity.
 */
package com.galvavik.driver.activity.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.lib.sharepreference.UserInfoPreference;

public class GalvavikDialogFragment extends DialogFragmentBase
        implements DialogInterface.OnClickListener {


    private Bundle args;

    private LayoutInflater mInflater;
    private UserInfoPreference mUserInfoPref;


    /**
     * tag names the fragment that should receive events; when no fragment with that tag is found,
     * the activity is used instead.
     */
    public static GalvavikDialogFragment newInstance(int id, String tag) {
        GalvavikDialogFragment fragment = new GalvavikDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialogId", id);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On recreation the saved state holds the keys that onSaveInstanceState copied from args,
        // so args keeps carrying dialogId and tag.
        if (savedInstanceState == null) {
            args = getArguments();
        } else {
            args = savedInstanceState;
        }

        mInflater = LayoutInflater.from(getActivity());

        mUserInfoPref = AppInitializer.getInstance().getUserInfoPreference();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putAll(args);
        super.onSaveInstanceState(outState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = null;

        // Ids without a case fall back to the base class dialog; only 10004 gets a dialog built
        // here, with a cancel button wired to onClick.
        int sDialogId = args.getInt("dialogId");
        switch (sDialogId) {
            case 10004:
                dialog = createDeletePictureStreamDialog();
                break;
            default:
                dialog = super.onCreateDialog(savedInstanceState);
                break;

        }
        return dialog;
    }


    Dialog createDeletePictureStreamDialog() {

        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(getActivity());
        sBuilder.setNegativeButton(R.string.btn_cancel, this);
        return sBuilder.create();

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogClickListener sCallBack = getCallBack();
        if (sCallBack != null) {
            sCallBack.onClick(dialog, args.getInt("dialogId"), which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogClickListener sCallBack = getCallBack();
        if (sCallBack != null) {
            sCallBack.onCancel(dialog, args.getInt("dialogId"));
        }
    }


    private DialogClickListener getCallBack() {
        // If the resolved fragment or activity does not implement DialogClickListener, the failed
        // cast is caught and null is returned, so the event is silently dropped.
        Fragment sFragment = getFragmentManager().findFragmentByTag(args.getString("tag"));
        DialogClickListener listener = null;
        try {
            listener = sFragment == null ? (DialogClickListener) getActivity() : (DialogClickListener) sFragment;
        } catch (Exception e) {
        }

        return listener;
    }

    private void requestInputMethod(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public interface DialogClickListener {
        void onClick(DialogInterface dialog, int dialogid, int which);

        void onDismiss(DialogInterface dialog, int dialogid);

        void onCancel(DialogInterface dialog, int dialogid);
    }

}
