/*
 * Dialog fragment that asks for a short text entry beneath an explanatory line chosen from the
 * waybill and payway flags and a price. On either button it returns the trimmed input and an
 * action string to a CallBack. All inputs travel in the arguments bundle, which onCreate adopts as
 * args, so onCreateDialog and onClick read the same values after recreation. When a target
 * fragment is given, it is the callback; otherwise the activity is used.
 */
package com.galvavik.driver.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

public class EditTextDialog extends DialogFragmentBase
implements DialogInterface.OnClickListener {

	private Bundle args;
	private EditText etContent;
	private TextView tvContent;
	
	/**
	 * rpayPrice is in hundredths and appears in the text only when payway is 2; message becomes
	 * the input hint, not visible text.
	 */
	public static EditTextDialog newInstance(String title, String message,int waybill,int payway,double rpayPrice,String action, Fragment callBackFragment) {
		
		EditTextDialog sDialog = new EditTextDialog();
		
 		Bundle sBundle = new Bundle();
		sBundle.putString("title", title);
		sBundle.putString("message", message);
		sBundle.putString("action", action);
		sBundle.putInt("waybill", waybill);
		sBundle.putInt("payway", payway);
		sBundle.putDouble("rpayPrice", rpayPrice);
		
		sDialog.setArguments(sBundle);
		
		if(callBackFragment != null) {
			sDialog.setTargetFragment(callBackFragment, 0);
		}
		
		return sDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		
		String title = args.getString("title");
		String message = args.getString("message");
		int waybill = args.getInt("waybill");
		int payway = args.getInt("payway");
		double rpayPrice = args.getDouble("rpayPrice");
		
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.kb_dialog_edittext_contentview, null);
		tvContent = UiUtilities.getView(contentView, R.id.tv_content);
		// Only four flag pairs have texts. With waybill 1 or 0 and payway 2 the text includes a
		// price, so an rpayPrice of 1999 shows as 19.99; payway 1 shows no price. Any other pair
		// leaves the line empty.
		String content = "";
		if (waybill==1&&payway==2)
			content = 
				getResources().getString(R.string.verificode_haswaywill_nopayway,String.format("%.2f", rpayPrice/100.00));
		else if(waybill==1&&payway==1)
		    content = 
			getResources().getString(R.string.verificode_haswaywill_haspayway);
		else if(waybill==0&&payway==2)
			content = 
			getResources().getString(R.string.verificode_nowaywill_nopayway,String.format("%.2f", rpayPrice/100.00));
		else if(waybill==0&&payway==1)
			content = getResources().getString(R.string.verificode_nowaywill_haspayway)	;
		tvContent.setText(content);
		
		etContent = UiUtilities.getView(contentView, R.id.et_content);
		etContent.setHint(message);
		// Input is capped at 32 characters.
		etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

		
		GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(getActivity());
		// A null title leaves the dialog without one.
		if(title != null) {
			sBuilder.setTitle(title);
		}
		sBuilder.setView(contentView);
		sBuilder.setPositiveButton(R.string.btn_ok, this);
		sBuilder.setNegativeButton(R.string.btn_cancel, this);
		requestInputMethod(sBuilder.create());
		return sBuilder.create();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		CallBack sCallBack = getCallBack();
		
		if(sCallBack != null) {
			// Whitespace is trimmed, so a blank entry arrives as an empty string; both buttons
			// send it, so receivers must check which.
			String content = etContent.getText().toString().trim();
			String action = args.getString("action");
			sCallBack.onEditTextDialogCallBack(dialog, which, content, action);
		}
	}
	
	/**
	 * Tries the target fragment first, then the activity; a failed cast is swallowed and yields
	 * null, which makes onClick skip the callback.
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
	
	/**
	 * Sets the window of the dialog it is given to keep the soft keyboard visible and to resize
	 * its content around the keyboard.
	 */
	private void requestInputMethod(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
	public interface CallBack {
		public void onEditTextDialogCallBack(DialogInterface dialog, int which, String message, String action);
	}
	
}
