/*
 * Full-screen loading dialog shared as one static DialogFragment instance. show and dismiss ignore
 * exceptions and keep a hasShow flag, so dismiss only acts after a successful show. setText
 * updates the message once the dialog views exist. onDestroyView drops the view references so the
 * next onCreateDialog builds them again.
 */
package com.galvavik.android.common.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavik.android.common.R;

/**
 * Loing对话框
 * 使用Dialog
 *
 */
public class SPDLoading extends DialogFragment {

	private static final SPDLoading spdLoading = new SPDLoading();

	/**
	 * Set after a successful show and cleared after dismiss; isShowLoading reports it.
	 */
	private boolean hasShow;

	Dialog progressDialog;
	ProgressBar progress;
	TextView message;

	public static SPDLoading getInstance() {
		return spdLoading;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// With no fragment manager the base setup is skipped, and any exception it throws is
		// ignored.
		if (getFragmentManager() == null) {
			return;
		}
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (Exception e) {
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//加载布局
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view_common, null, false);
		//进度条
		progress = (ProgressBar) view.findViewById(R.id.progress);
		//加载loding 文字
		message = (TextView) view.findViewById(R.id.tv_message);
		//设置布局参数
		ViewGroup.LayoutParams slparams = new ViewGroup.LayoutParams(-1, -1);
		// -1 is MATCH_PARENT, so both the content view and the window fill the screen.
		progressDialog = new Dialog(getActivity(),R.style.selectorDialog);
		//为dialog设置视图 
		progressDialog.setContentView(view, slparams);
		Window win = progressDialog.getWindow();
		win.setLayout( -1, -1);
		// The back key cancels the dialog, but a touch outside it does not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		
		return progressDialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Without a manager to add it to, nothing is shown.
		if (manager == null) {
			return;
		}
		try {
			super.show(manager, tag);
			hasShow = true;
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		if (getFragmentManager() == null) {
			return;
		}
		try {
			// Without a prior successful show this does nothing, so a repeated dismiss is
			// harmless.
			if(hasShow){
				super.dismiss();
				hasShow = false;
			}
		} catch (Exception e) {
		}
	}
	
	public void setText(String text){
		if (getFragmentManager() == null) {
			return;
		}
		// message is null before onCreateDialog and after onDestroyView, so text set at those
		// times is dropped.
		if(message == null){
			return;
		}
		// Null or empty text hides the message view; a later non-empty text sets the text but
		// leaves it hidden.
		if(TextUtils.isEmpty(text)){
			message.setVisibility(View.GONE);
		}else{
			message.setText(text);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The base callback runs only while a fragment manager is present.
		if (getFragmentManager() == null) {
			return;
		}
		super.onDismiss(dialog);
	}

	public boolean isShowLoading() {
		return hasShow;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The shared fragment outlives the activity, so it lets go of the dialog built for it.
		progressDialog = null;
		progress = null;
		message = null;
	}
}
