/*
 * Base dialog fragment that gives subclasses two toast helpers, each forwarding a string resource
 * id or text to the app-wide handler from GalvavikApp.
 */
package com.galvavik.driver.activity.fragment.dialog;

import android.support.v4.app.DialogFragment;

import com.galvavik.driver.lib.GalvavikApp;

public class DialogFragmentBase extends DialogFragment {
	
	protected void showToast(int stringId){
		GalvavikApp.getInstance().getGalvavikHandler().sendToastMsg(stringId);
	}
	
	protected void showToast(String string){
		GalvavikApp.getInstance().getGalvavikHandler().sendToastMsg(string);
	}

}
