/*
 * Builds a reusable confirm-or-alert dialog whose texts, button labels and action tag travel
 * through the fragment's arguments. Every static factory funnels into newInstance, which writes
 * only the values actually given into a Bundle. onCreate copies whichever keys are present into
 * fields, and onCreateDialog turns those fields into an alert built with
 * GalvavikAlertDialogBuilder. Button presses come back to onClick, which for the confirm kind
 * looks up a Callback (target fragment first, then the host activity) and reports ok or cancel
 * with the action string, so one listener can tell several dialogs apart.
 */
package com.galvavik.driver.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvavik.driver.R;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

/**
 * 通用确认对话框
 */

public class GalvavikConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Dialog kinds: the confirm kind shows ok and cancel and reports clicks, while the alert kind
     * shows only ok and reports nothing.
     */
    private static final int TYPE_CONIRM = 1;
    private static final int TYPE_ALERT = 2;

    /**
     * Argument keys, each written only when its value was supplied, so a missing key leaves the
     * matching field at 0 or null.
     */
    private static final String DIALOG_TYPE = "dialog_type";
    private static final String TITLE_MESSAGE_RES = "title_message_res";
    private static final String CONTENT_MESSAGE_RES = "content_message_res";

    private static final String BUT_OK = "but_ok";
    private static final String BUT_CANCEL = "but_cancel";

    private static final String ACTION = "action";
    private static final String TITLE_MESSAGE = "title_message";
    private static final String CONTENT_MESSAGE = "content_message";

    /**
     * Filled from the arguments in onCreate, where a resource id of 0 or a null string means that
     * item was not given.
     */
    private int mType;
    private int mResTitle;
    private int mResMessage;
    private int mButConfirm;
    private int mButCancel;
    private String mAction;
    private String mTitle;
    private String mMessage;

    /**
     * Implemented by the target fragment or the host activity to learn which button was pressed;
     * action is the tag passed to the factory, or null when none or an empty one was given.
     */
    public interface Callback {
        void onConfirmDialogOk(String action);
        void onConfirmDialogCancel(String action);
    }

    /**
     * Overloads taking an int message or title expect string resource ids, and String overloads
     * take literal text; a button id of 0 selects the default label in onCreateDialog.
     */
    public static GalvavikConfirmDialog newInstanceByConfirm(int messageId, int titleId, int okButId, int cancelButId, String action, Fragment callbackFragment) {
        return newInstance(TYPE_CONIRM, messageId, null, titleId, null, okButId, cancelButId, action, callbackFragment);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(String message, int titleId, int okButId, int cancelButId, String action, Fragment callbackFragment) {
        return newInstance(TYPE_CONIRM, 0, message, titleId, null, okButId, cancelButId, action, callbackFragment);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int messageId, String title, int okButId, int cancelButId, String action, Fragment callbackFragment) {
        return newInstance(TYPE_CONIRM, messageId, null, 0, title, okButId, cancelButId, action, callbackFragment);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(String message, String title, int okButId, int cancelButId, String action, Fragment callbackFragment) {
        return newInstance(TYPE_CONIRM, 0, message, 0, title, okButId, cancelButId, action, callbackFragment);
    }

    /**
     * Passes no target fragment, so clicks reach the activity only if it implements Callback.
     */
    public static GalvavikConfirmDialog newInstanceByConfirm(String message, String title, String action) {
        return newInstance(TYPE_CONIRM, 0, message, 0, title, 0, 0, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(String message, int titleId, int okButId, int cancelButId, String action) {
        return newInstanceByConfirm(message, titleId, okButId, cancelButId, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int messageId, int titleId, int okButId, int cancelButId, String action) {
        return newInstanceByConfirm(messageId, titleId, okButId, cancelButId, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int messageId, int okButId, int cancelButId, String action) {
        return newInstanceByConfirm(messageId, 0, okButId, cancelButId, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int messageId, String action) {
        return newInstanceByConfirm(messageId, 0, 0, 0, action, null);
    }


    /**
     * Alert factories pass TYPE_ALERT with no cancel button, action or target, so onClick never
     * reports their clicks.
     */
    public static GalvavikConfirmDialog newInstanceByAlert(int messageId) {
        return newInstanceByAlert(messageId, 0, 0);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(int messageId, int titleId) {
        return newInstanceByAlert(messageId, titleId, 0);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(String message, String title) {
        return newInstanceByAlert(message, title, 0);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(int messageId, int titleId, int okButId) {
        return newInstance(TYPE_ALERT, messageId, null, titleId, null, okButId, 0, null, null);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(String message, String title, int okButId) {
        return newInstance(TYPE_ALERT, 0, message, 0, title, okButId, 0, null, null);
    }

    /**
     * Packs the options into arguments so the framework can restore them when it recreates the
     * fragment. Zero ids, null strings and an empty action are skipped; for example
     * newInstanceByConfirm(msgId, "logout") stores only the type, the message id and the action.
     */
    private static GalvavikConfirmDialog newInstance(int type, int resMessage, String message,
                                                    int titleId, String title, int okButId, int cancelButId, String action, Fragment callbackFragment) {

        GalvavikConfirmDialog dialog = new GalvavikConfirmDialog();
        Bundle args = new Bundle();
        args.putInt(DIALOG_TYPE, type);
        if (message != null) {
            args.putString(CONTENT_MESSAGE, message);
        }
        if (title != null) {
            args.putString(TITLE_MESSAGE, title);
        }
        if (resMessage != 0) {
            args.putInt(CONTENT_MESSAGE_RES, resMessage);
        }
        if (titleId != 0) {
            args.putInt(TITLE_MESSAGE_RES, titleId);
        }
        if (okButId != 0) {
            args.putInt(BUT_OK, okButId);
        }
        if (cancelButId != 0) {
            args.putInt(BUT_CANCEL, cancelButId);
        }
        if (action != null && action.length() > 0) {
            args.putString(ACTION, action);
        }
        // The target fragment is later cast to Callback without a check, so a fragment passed here
        // must implement it.
        if (callbackFragment != null) {
            dialog.setTargetFragment(callbackFragment, 0);
        }
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(DIALOG_TYPE)) {
                mType = bundle.getInt(DIALOG_TYPE);
            }
            if (bundle.containsKey(CONTENT_MESSAGE)) {
                mMessage = bundle.getString(CONTENT_MESSAGE);
            }
            if (bundle.containsKey(CONTENT_MESSAGE_RES)) {
                mResMessage = bundle.getInt(CONTENT_MESSAGE_RES);
            }
            if (bundle.containsKey(TITLE_MESSAGE)) {
                mTitle = bundle.getString(TITLE_MESSAGE);
            }
            if (bundle.containsKey(TITLE_MESSAGE_RES)) {
                mResTitle = bundle.getInt(TITLE_MESSAGE_RES);
            }
            if (bundle.containsKey(BUT_CANCEL)) {
                mButCancel = bundle.getInt(BUT_CANCEL);
            }
            if (bundle.containsKey(BUT_OK)) {
                mButConfirm = bundle.getInt(BUT_OK);
            }
            if (bundle.containsKey(ACTION)) {
                mAction = bundle.getString(ACTION);
            }
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
                getActivity());

        // When both a resource and a string are present, the string is set second and wins; the
        // message follows the same order.
        if (mResTitle != 0) {
            sBuilder.setTitle(mResTitle);
        }

        if (mTitle != null) {
            sBuilder.setTitle(mTitle);
        }

        if (mResMessage != 0) {
            sBuilder.setMessage(mResMessage);
        }

        if (mMessage != null) {
            sBuilder.setMessage(mMessage);
        }

        // Together these rules give a confirm dialog ok plus cancel, each with its custom label or
        // the default, and an alert dialog only ok. For example, newInstanceByAlert(msgId) leaves
        // both button ids at 0, so only btn_ok is added.
        if (mButCancel != 0 && mType == TYPE_CONIRM) {
            sBuilder.setNegativeButton(mButCancel, this);
        }

        if (mButConfirm != 0) {
            sBuilder.setPositiveButton(mButConfirm, this);
        }

        if (mButConfirm == 0) {
            sBuilder.setPositiveButton(R.string.btn_ok, this);
        }

        if (mButCancel == 0 && mType == TYPE_CONIRM) {
            sBuilder.setNegativeButton(R.string.btn_cancel, this);
        }


        return sBuilder.create();
    }


    /**
     * Prefers the target fragment set by a factory, otherwise the activity if it implements
     * Callback, else returns null so the click is dropped.
     */
    private Callback getCallback() {
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            return (Callback) fragment;
        } else if (getActivity() instanceof Callback) {
            return (Callback) getActivity();
        }
        return null;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Alert dialogs only close; for the confirm kind the positive and negative buttons map to
        // ok and cancel, and other button codes are ignored.
        if (mType != TYPE_ALERT) {
            Callback sCallback = getCallback();
            if (sCallback != null) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    sCallback.onConfirmDialogOk(mAction);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    sCallback.onConfirmDialogCancel(mAction);
                }
            }
        }
    }
}
