/*
 * Runs the driver login screen: it collects a phone number, password and car number and requires
 * an agreement checkbox to be ticked before logging in. ButterKnife fills the view fields in
 * onCreate, and initView then attaches text watchers, click handlers and a resize listener. Each
 * edit, focus change or checkbox toggle updates the clear icons and recomputes how the login
 * button looks. The login call validates the inputs, posts them to the server, saves the returned
 * user and sends MSG_LOGIN_OK through mHandler. handleMessage turns that message into navigation
 * to the home screen, and turns keyboard-resize messages into scrolling.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnFocusChange;

import com.igexin.sdk.PushManager;
import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.activity.base.DriverUnLoginActivityBase;
import com.galvavik.driver.notification.GalvavikNotificationManager;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.ConfigConst;
import com.galvavik.driver.view.ResizeLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAcitivity extends DriverUnLoginActivityBase implements  View.OnClickListener{
	/**
	 * The two message codes sent through mHandler in this class; handleMessage switches on exactly
	 * these.
	 */
	private static final int MSG_LOGIN_OK = 1000;
	private static final int MSG_ROOTLAYOUT_RESIZE = 1001;
	/**
	 * Resize messages are delivered 200 ms after the layout reports the resize, not at once.
	 */
	private static final int DELAYED_TIME = 200;
	/**
	 * These fields are filled by ButterKnife.inject in onCreate and must not be touched before it.
	 */
	@InjectView(R.id.header)
	ImageView mHeader;
	@InjectView(R.id.et_phone)
	EditText mEtPhone;
	@InjectView(R.id.et_psd)
	EditText mEtPsd;
	@InjectView(R.id.et_car_no)
	EditText mEtCarNo;
	@InjectView(R.id.btn_login)
	Button mBtnLogin;
	@InjectView(R.id.tv_forget)
	TextView mTvForget;
	@InjectView(R.id.root_scroll)
	ScrollView mRootScroll;
	@InjectView(R.id.tv_version)
	TextView mTvVesion;
	@InjectView(R.id.img_phone)
	ImageView mImgPhone;
	@InjectView(R.id.img_psd)
	ImageView mImgPsd;
	@InjectView(R.id.img_car_no)
	ImageView mImgCarNo;
	@InjectView(R.id.chk_driver_protoco)
	CheckBox mChkDriverProtoco;
	@InjectView(R.id.tv_driver_protoco)
	TextView mTvDriverProtoco;
	@InjectView(R.id.tv_driver_register_protoco)
	TextView mTvDriverRegisterProtoco;
	@InjectView(R.id.tv_join)
	TextView mTvJoin;


	/**
	 * 跳转到登录页
	 *
	 * @param context
	 */
	public static void actionLoginAcitivity(Context context) {
		// NEW_TASK lets callers start the screen from a non-Activity context; CLEAR_TOP removes
		// activities above an existing login instance in its task.
		Intent intent = new Intent(context, LoginAcitivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns true for the two known codes and false for any other, so other messages are
		// reported as unhandled.
		boolean isOK = true;
		switch (msg.what) {
			case MSG_LOGIN_OK:
				// Login succeeded: clear the pending logout notification, open the home screen,
				// then finish so back does not return here.
				GalvavikNotificationManager.getInstance().cancel(GalvavikNotificationManager.NOTIFICATION_ID_LOGOUT);
				HomeActivity.actionHomeActivity(this);
				finish();
				break;
			case MSG_ROOTLAYOUT_RESIZE:
				// The boxed Boolean set by the resize listener in initView; true means the layout
				// got shorter.
				boolean isKeyboardShown = (Boolean) msg.obj;
				if(isKeyboardShown){
					// Scrolls to 300 pixels below the bottom of the car number field within its
					// parent.
					mRootScroll.smoothScrollTo(0, mEtCarNo.getBottom()+300);
				}
				break;
			default:
				isOK = false;
		}
		return isOK;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and setContentView must come
		// before inject so the views exist to be found.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity_new);
		ButterKnife.inject(this);
		initView();
	}

	private void initView(){
		// Each watcher pairs an input with its own clear icon, so one class serves all three
		// inputs.
		mEtCarNo.addTextChangedListener(new MytextChange(mEtCarNo, mImgCarNo));
		mEtPhone.addTextChangedListener(new MytextChange(mEtPhone, mImgPhone));
		mEtPsd.addTextChangedListener(new MytextChange(mEtPsd, mImgPsd));
		mImgPhone.setOnClickListener(this);
		mImgCarNo.setOnClickListener(this);
		mImgPsd.setOnClickListener(this);

		mBtnLogin.setOnClickListener(this);

		// Fills the version placeholder in the string resource with the app's version name.
		mTvVesion.setText(getResources().getString(R.string.text_current_version, Common.getSoftwareVersionName(this)));
		mTvForget.setOnClickListener(this);
		
		final ResizeLinearLayout rootLayout = (ResizeLinearLayout) findViewById(R.id.root_login);
		rootLayout.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height is taken to mean the keyboard opened. For example, h=900 and
				// oldh=1600 gives true, and the view scrolls.
				boolean show = (h < oldh);
				Message msg = mHandler.obtainMessage(MSG_ROOTLAYOUT_RESIZE);
				msg.obj = show;
				mHandler.sendMessageDelayed(msg, DELAYED_TIME);
			}
		});

		//添加service协议
		mChkDriverProtoco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches recolor the two agreement links and then recompute the login
				// button, so the button's look tracks the checkbox.
				if(isChecked){
					mTvDriverProtoco.setTextColor(getResources().getColor(R.color.blue));
					mTvDriverRegisterProtoco.setTextColor(getResources().getColor(R.color.blue));
					judgmentLogin();
				}else{
					mTvDriverProtoco.setTextColor(getResources().getColor(R.color.black));
					mTvDriverRegisterProtoco.setTextColor(getResources().getColor(R.color.black));
					judgmentLogin();
				}
			}
		});

		mTvDriverProtoco.setOnClickListener(this);
		mTvDriverRegisterProtoco.setOnClickListener(this);

		mTvJoin.setOnClickListener(this);
	}

	/**
	 * The listener is attached in the injector; it ignores the hasFocus flag, so this method reads
	 * isFocused from the view instead.
	 */
	@OnFocusChange({R.id.et_phone,R.id.et_psd ,R.id.et_car_no})
	public void OnFocusChange(View v) {
		EditText editText = (EditText) v;
		// Uses trimmed length, so text made only of spaces counts as empty and hides the icon.
		String numberText = editText.getText().toString().trim();
		int length = numberText.length();
		switch (v.getId()) {
			case R.id.et_phone:
				if (v.isFocused() && length > 0) {
					mImgPhone.setVisibility(View.VISIBLE);

				} else {
					mImgPhone.setVisibility(View.GONE);
				}
				break;
			case R.id.et_psd:
				if (v.isFocused() && length > 0) {
					mImgPsd.setVisibility(View.VISIBLE);
				} else {
					mImgPsd.setVisibility(View.GONE);
				}
				break;
			case R.id.et_car_no:
				if (v.isFocused() && length > 0) {
					mImgCarNo.setVisibility(View.VISIBLE);
				} else {
					mImgCarNo.setVisibility(View.GONE);
				}
				break;
		}
	}
	
	/**
	 * Keeps the clear icon in step with typing and, after every edit, re-runs judgmentLogin. The
	 * first two callbacks are intentionally left empty.
	 */
	class MytextChange implements TextWatcher {
		EditText editText;
		ImageView imageView;

		public MytextChange(EditText editText,ImageView imageView) {
			this.editText = editText;
			this.imageView=imageView;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The icon shows only while its field has focus and holds text. For example, a
			// non-empty field without focus still hides it.
			if (editText.isFocused()) {
				if(s.length()>0){
					imageView.setVisibility(View.VISIBLE);
				}else{
					imageView.setVisibility(View.GONE);
				}
			}else{
				imageView.setVisibility(View.GONE);
			}
			judgmentLogin();
		}
	}

	/**
	 * Only switches the button's background: active when all three trimmed inputs are non-empty
	 * and the checkbox is ticked, grey otherwise. The button stays clickable either way, so login
	 * still validates the inputs itself.
	 */
	public void judgmentLogin(){
		boolean isok = false;
		String phone = mEtPhone.getText().toString().trim();
		String pwd = mEtPsd.getText().toString().trim();
		String carNo = mEtCarNo.getText().toString().trim();
		if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(pwd)
				&&!TextUtils.isEmpty(carNo)
				&& mChkDriverProtoco.isChecked()){
			isok = true;
		}

		if(isok){
			mBtnLogin.setBackgroundResource(R.drawable.spd_transport_detail_item_button_bg);
		}else{
			mBtnLogin.setBackgroundColor(getResources().getColor(R.color.personal_center_color_title_text));
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_login:
				login();
				break;
			case R.id.tv_forget:
				RecoverPasswordAcitivity.actionRecoverPasswordAcitivity(this);
				break;
			case R.id.img_phone:
				// Clearing the text fires that field's watcher, which hides the icon and greys the
				// login button.
				mEtPhone.setText("");
				break;
			case R.id.img_psd:
				mEtPsd.setText("");
				break;
			case R.id.img_car_no:
				mEtCarNo.setText("");
				break;
			case R.id.tv_driver_register_protoco:
				// The web view receives its title and page address as the "title" and "url"
				// extras.
				Intent registerIntent = new Intent(this,GeneralWebView.class);
				registerIntent.putExtra("title",getResources().getString(R.string.text_driver_protocol_register));
				registerIntent.putExtra("url","http://img.cdn.example//driver/html/zhucexieyi.html");
				startActivity(registerIntent);
				break;
			case R.id.tv_driver_protoco:
				Intent protocolIntent = new Intent(this,GeneralWebView.class);
				protocolIntent.putExtra("title",getResources().getString(R.string.text_driver_protocol_login));
				protocolIntent.putExtra("url","http://img.cdn.example//driver/html/fuwuxieyi.html");
				startActivity(protocolIntent);
				break;
			case R.id.tv_join:
				Intent joinIntent = new Intent(this,GeneralWebView.class);
				joinIntent.putExtra("title",getResources().getString(R.string.login_join));
				joinIntent.putExtra("url","http://m.site.example/html/driver/app/join.html");
				startActivity(joinIntent);
				break;
		}
	}

	/**
	 * Sends nothing unless checkLoginUserInfo passes.
	 */
	private void login(){
		if(checkLoginUserInfo()){
			Map<String, String> params = new HashMap<>();

			// Spaces in the device model are replaced with underscores, so a model of "A B" is
			// sent as "A_B".
			String model = Build.MODEL;
			model = model.replace(" ", "_");
			params.put("mobile", mEtPhone.getText().toString().trim());
			params.put("passwd", mEtPsd.getText().toString().trim());
			params.put("carNo", mEtCarNo.getText().toString().trim());
			// Sends the push SDK's client id for this app, along with a fixed source value.
			params.put("cid", PushManager.getInstance().getClientid(Galvavik.getInstance().getApplicationContext()));
			params.put("source", "android");
			params.put("model", model);
			//这里使用 一个简单的实现 不需要重新 定义类
			SPDRequest.post(ConfigConst.GET_LOGIN_URL, params, LoginUser.class, new SPDResponse.CommonSuccess<LoginUser>() {

				@Override
				public void listener(LoginUser response) {
					// The user is saved before MSG_LOGIN_OK is sent, so the home screen opens with
					// the saved login.
					LoginUserPreference.getInstance().saveUser(response);
					mHandler.sendEmptyMessage(MSG_LOGIN_OK);
				}
			}, new SPDResponse.Failed(){
				@Override
				public void listener(List<Integer> errorCode, List<String> msg) {
					// Shows only the first message of the failure list.
					SPDUtils.showToast(msg.get(0));
				}
			});
		}
	}

	/**
	 * 登录用户信息是否填写完整, 并且已勾选司机协议.
	 *
	 *
	 * @return
	 */
	public boolean checkLoginUserInfo() {
		// The checks run in order phone, password, car number, then agreement, and only the first
		// failing one shows a toast.
		boolean isOk = true;
		String phone = mEtPhone.getText().toString().trim();
		String pwd = mEtPsd.getText().toString().trim();
		String carNo = mEtCarNo.getText().toString().trim();
		if(TextUtils.isEmpty(phone) ) {
			SPDUtils.showToast(R.string.error_account_none);
			isOk = false;
		}else if (TextUtils.isEmpty(pwd)) {
			SPDUtils.showToast(R.string.error_password_none);
			isOk = false;
		}else if (TextUtils.isEmpty(carNo)){
			SPDUtils.showToast(R.string.error_car_no_none);
			isOk = false;
		}else if(!mChkDriverProtoco.isChecked()){
			SPDUtils.showToast(R.string.error_driver_protocol_none);
			isOk = false;
		}
		return isOk;
	}


	@Override
	public void onBackPressed() {
		// After the default back handling, SPDActivityManager.popAll is called as well.
		super.onBackPressed();
		SPDActivityManager.popAll();
	}


}
