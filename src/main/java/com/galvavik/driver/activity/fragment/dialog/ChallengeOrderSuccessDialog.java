/*
 * Dialog fragment that shows a result message under a fixed title with OK and Cancel buttons. It
 * passes the button pressed, plus a caller-chosen action string, back to a CallBack. newInstance
 * stores both strings in the arguments, onCreate adopts them as args, and onCreateDialog and
 * onClick read them from there.
 */
package com.galvavik.driver.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.galvavik.driver.R;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

public class ChallengeOrderSuccessDialog extends DialogFragmentBase
implements DialogInterface.OnClickListener {

	private Bundle args;
	
	/**
	 * The optional callBackFragment becomes the target fragment; when it is null, getCallBack
	 * falls back to the hosting activity.
	 */
	public static ChallengeOrderSuccessDialog newInstance(String message,String action, Fragment callBackFragment) {
		
		ChallengeOrderSuccessDialog sDialog = new ChallengeOrderSuccessDialog();
		
 		Bundle sBundle = new Bundle();
		sBundle.putString("message", message);
		sBundle.putString("action", action);
		
		sDialog.setArguments(sBundle);
		
		if(callBackFragment != null) {
			sDialog.setTargetFragment(callBackFragment, 0);
		}
		
		return sDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the arguments come from the saved state instead, which
		// onSaveInstanceState fills with them.
		if(savedInstanceState == null) {
			args = getArguments();
		} else {
			args = savedInstanceState;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The arguments are copied into the saved state, so a recreated dialog reads them back.
		outState.putAll(args);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		String message = args.getString("message");
		
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.result_dialog_layout, null);
		UiUtilities.setText(contentView, R.id.tv_driver, message);
		
		GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(getActivity());
		sBuilder.setTitle(getActivity().getResources()
				.getString(R.string.grab_order_result_title));
		sBuilder.setView(contentView);
		sBuilder.setPositiveButton(R.string.btn_ok, this);
		sBuilder.setNegativeButton(R.string.btn_cancel, this);
		
		return sBuilder.create();
	}
	
	/**
	 * Both buttons end here; which tells them apart, and the stored action string is passed along
	 * unchanged.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		CallBack sCallBack = getCallBack();
		
		if(sCallBack != null) {
			String action = args.getString("action");
			sCallBack.onChanllengeSuccessCallBack(dialog, which, action);
		}
	}
	
	/**
	 * Prefers the target fragment and falls back to the activity. If the chosen object is not a
	 * CallBack, the cast throws, the exception is swallowed and null is returned, so the click is
	 * ignored. A target fragment that is not a CallBack does not fall back to the activity.
	 */
	private CallBack getCallBack() {
		
		CallBack back = null;
		
		try {
			CallBack sCallBack = (CallBack) getTargetFragment();
			back = sCallBack == null? (CallBack) getActivity() : sCallBack;
		} catch (Exception e) {
		}
		
		return back;
	}
	
	public interface CallBack {
		public void onChanllengeSuccessCallBack(DialogInterface dialog, int which, String action);
	}
	
}
