/*
 * Builds a confirm or alert dialog from resource ids or strings and reports button clicks to a
 * callback. Every public factory leads to newInstance, which writes only non-null, non-zero and
 * non-empty values into the arguments. onCreate reads back only the keys present, so absent ones
 * stay 0 or null. onCreateDialog treats those defaults as "leave unset" for title and message and
 * as "use the standard text" for buttons. Clicks go to the target fragment when one was set,
 * otherwise to the host activity if it implements Callback. The stored action string is passed
 * along, so one receiver can tell its dialogs apart.
 */
package com.galvavik.driver.ui.popview.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvavik.driver.R;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

public class GalvavikConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Argument keys. newInstance writes each one only when its value is supplied.
     */
    private static final String DIALOG_TYPE = "dialog_type";
    private static final String TITLE_MESSAGE_RES = "title_message_res";
    private static final String CONTENT_MESSAGE_RES = "content_message_res";
    private static final String TITLE_MESSAGE = "title_message";
    private static final String CONTENT_MESSAGE = "content_message";
    private static final String BUT_OK = "but_ok";
    private static final String BUT_CANCEL = "but_cancel";
    private static final String ACTION = "action";

    /**
     * A confirm dialog gets a positive and a negative button; an alert gets only the positive one.
     */
    private static final int TYPE_CONIRM = 1;
    private static final int TYPE_ALERT = 2;

    /**
     * A null string or 0 id means the value was not supplied; onCreateDialog then falls back or
     * omits it.
     */
    private String mMessage, mTitle, mAction;
    private int mType;
    private int mResMessage, mResTitle, mButConfirm, mButCancel;

    /**
     * Implemented by the target fragment or the host activity. Both methods receive the action
     * given at creation, or null when none was stored.
     */
    public interface Callback {
        /**
         * 确认
         */
        public void onConfirmDialogOk(String action);

        /**
         * 取消
         */
        public void onConfirmDialogCancel(String action);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int contentResourceId, int titleResId, int btnOkResId,
                                                            int btnCancelResId, String action, Fragment callbackFragmnet) {
        return newInstance(TYPE_CONIRM, contentResourceId, null, titleResId, null, btnOkResId, btnCancelResId, action,
                callbackFragmnet);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(String contentResourceString, int titleResId,
                                                            int btnOkResId, int btnCancelResId, String action, Fragment callbackFragmnet) {
        return newInstance(TYPE_CONIRM, 0, contentResourceString, titleResId, null, btnOkResId, btnCancelResId, action,
                callbackFragmnet);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int contentResourceId, String titleResourceString,
                                                            int btnOkResId, int btnCancelResId, String action, Fragment callbackFragmnet) {
        return newInstance(TYPE_CONIRM, contentResourceId, null, 0, titleResourceString, btnOkResId, btnCancelResId,
                action, callbackFragmnet);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(String contentResourceString,
                                                            String titleResourceString, int btnOkResId, int btnCancelResId, String action,
                                                            Fragment callbackFragmnet) {
        return newInstance(TYPE_CONIRM, 0, contentResourceString, 0, titleResourceString, btnOkResId, btnCancelResId,
                action, callbackFragmnet);
    }

    /**
     * No callback fragment is set, so clicks reach the host activity only if it implements
     * Callback. The 0 button ids select the default OK and Cancel texts.
     */
    public static GalvavikConfirmDialog newInstanceByConfirm(String contentResourceString,
                                                            String titleResourceString, String action) {
        return newInstance(TYPE_CONIRM, 0, contentResourceString, 0, titleResourceString, 0, 0, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(String contentResourceString, int titleResId,
                                                            int btnOkResId, int btnCancelResId, String action) {
        return newInstanceByConfirm(contentResourceString, titleResId, btnOkResId, btnCancelResId, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int contentResourceId, int titleResId, int btnOkResId,
                                                            int btnCancelResId, String action) {
        return newInstanceByConfirm(contentResourceId, titleResId, btnOkResId, btnCancelResId, action, null);
    }

    /**
     * Title id 0 leaves the title unset.
     */
    public static GalvavikConfirmDialog newInstanceByConfirm(int contentResourceId, int btnOkResId, int btnCancelResId,
                                                            String action) {
        return newInstanceByConfirm(contentResourceId, 0, btnOkResId, btnCancelResId, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByConfirm(int contentResourceId, String action) {
        return newInstanceByConfirm(contentResourceId, 0, 0, 0, action, null);
    }

    /**
     * Alert with no title and the default OK button.
     */
    public static GalvavikConfirmDialog newInstanceByAlert(int contentResourceId) {
        return newInstanceByAlert(contentResourceId, 0, 0);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(int contentResourceId, int titleResourceId) {
        return newInstanceByAlert(contentResourceId, titleResourceId, 0);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(String contentResourceString, String titleResourceString) {
        return newInstanceByAlert(contentResourceString, titleResourceString, 0);
    }

    /**
     * Alert that keeps an action string for the callback and shows only the default OK button.
     */
    public static GalvavikConfirmDialog newInstanceByAlert(String contentResourceString,
                                                          String titleResourceString, String action) {
        return newInstance(TYPE_ALERT, 0, contentResourceString, 0, titleResourceString, 0, 0, action, null);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(int contentResourceId, int titleResourceId, int btnOkResId) {
        return newInstance(TYPE_ALERT, contentResourceId, null, titleResourceId, null, btnOkResId, 0, null, null);
    }

    public static GalvavikConfirmDialog newInstanceByAlert(String contentResourceString,
                                                          String titleResourceString, int btnOkResId) {
        return newInstance(TYPE_ALERT, 0, contentResourceString, 0, titleResourceString, btnOkResId, 0, null, null);
    }

    /**
     * This overload and the next pass TYPE_CONIRM, so the dialog shows a negative button as well
     * as the positive one.
     */
    public static GalvavikConfirmDialog newInstanceByAlert(String contentResourceString, String titleResourceString,
                                                          int btnOkResId, int btnCancelResId, String action) {
        return newInstance(TYPE_CONIRM, 0, contentResourceString, 0, titleResourceString, btnOkResId, btnCancelResId,
                action, null);
    }

    /**
     * No content is passed, so only the title and the buttons are set.
     */
    public static GalvavikConfirmDialog newInstanceByAlert(String titleResourceString, int btnOkResId,
                                                          int btnCancelResId, String action) {
        return newInstance(TYPE_CONIRM, 0, null, 0, titleResourceString, btnOkResId, btnCancelResId, action, null);
    }

    /**
     * Skipping zero and null values keeps their keys out of the bundle, and the containsKey checks
     * in onCreate depend on that.
     */
    private static GalvavikConfirmDialog newInstance(int type, int contentResourceId, String contentResourceString,
                                                    int titleResId, String titleResourceString, int btnOkResId, int btnCancelResId, String action,
                                                    Fragment callbackFragmnet) {
        GalvavikConfirmDialog dialog = new GalvavikConfirmDialog();
        Bundle args = new Bundle();
        args.putInt(DIALOG_TYPE, type);
        if (contentResourceString != null) {
            args.putString(CONTENT_MESSAGE, contentResourceString);
        }
        if (titleResourceString != null) {
            args.putString(TITLE_MESSAGE, titleResourceString);
        }
        if (contentResourceId != 0) {
            args.putInt(CONTENT_MESSAGE_RES, contentResourceId);
        }
        if (titleResId != 0) {
            args.putInt(TITLE_MESSAGE_RES, titleResId);
        }
        if (btnOkResId != 0) {
            args.putInt(BUT_OK, btnOkResId);
        }
        if (btnCancelResId != 0) {
            args.putInt(BUT_CANCEL, btnCancelResId);
        }
        // An empty action is treated like null and not stored, so callbacks then receive null.
        if (action != null && action.length() > 0) {
            args.putString(ACTION, action);
        }
        // The request code 0 is never read here; getCallback uses only the target itself.
        if (callbackFragmnet != null) {
            dialog.setTargetFragment(callbackFragmnet, 0);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment arguments survive recreation, so this also rebuilds the fields after a restore.
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey(DIALOG_TYPE)) {
                mType = args.getInt(DIALOG_TYPE);
            }
            if (args.containsKey(CONTENT_MESSAGE)) {
                mMessage = args.getString(CONTENT_MESSAGE);
            }
            if (args.containsKey(CONTENT_MESSAGE_RES)) {
                mResMessage = args.getInt(CONTENT_MESSAGE_RES);
            }
            if (args.containsKey(TITLE_MESSAGE)) {
                mTitle = args.getString(TITLE_MESSAGE);
            }
            if (args.containsKey(TITLE_MESSAGE_RES)) {
                mResTitle = args.getInt(TITLE_MESSAGE_RES);
            }
            if (args.containsKey(BUT_CANCEL)) {
                mButCancel = args.getInt(BUT_CANCEL);
            }
            if (args.containsKey(BUT_OK)) {
                mButConfirm = args.getInt(BUT_OK);
            }
            if (args.containsKey(ACTION)) {
                mAction = args.getString(ACTION);
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(getActivity());

        // When both forms are given, the string is applied after the resource id.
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

        // A supplied button id is used as given, otherwise the default btn_ok or btn_cancel text
        // is used. The negative button is added only for confirm dialogs, so an alert created with
        // button id 0 gets a single button reading btn_ok.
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
     * A target fragment is cast to Callback without a check, so it must implement it. The activity
     * is tested with instanceof, and null is returned if it does not implement Callback.
     */
    private Callback getCallback() {
        Fragment targetFragment = getTargetFragment();

        return targetFragment != null ? (Callback) targetFragment : getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Callback sCallback = getCallback();
        // With no callback the click does nothing here. Any button other than positive or negative
        // is also ignored.
        if (sCallback != null) {
            if (which == Dialog.BUTTON_POSITIVE) {
                sCallback.onConfirmDialogOk(mAction);
            } else if (which == Dialog.BUTTON_NEGATIVE) {
                sCallback.onConfirmDialogCancel(mAction);
            }
        }
    }

}
