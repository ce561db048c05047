/*
 * Runs the forgotten-password screen: the driver enters a car number and phone, requests an SMS
 * code, then submits that code with a new password. Each click is validated locally first and then
 * posted through SPDRequest, and the success callbacks do no UI work themselves but send a message
 * to mHandler, which handleMessage turns into hiding the loading view, finishing, or starting the
 * countdown. The resend button is driven by a loop of COUNTDOWN_FLAG messages that relabel it once
 * a second until the count reads -1. A resize listener on the root layout sends a delayed message
 * that scrolls the form when the layout shrinks.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverUnLoginActivityBase;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.ResizeLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecoverPasswordAcitivity extends DriverUnLoginActivityBase implements View.OnClickListener {
    /**
     * Serves both as a handler message code and as the key under which Common keeps this screen's
     * countdown.
     */
    private static final int COUNTDOWN_FLAG = 11;
    private static final int MSG_RECOVER_SUCCESS = 1000;
    private static final int MSG_SEND_FOR_RECOVER_CODE_SUCCESS = 1001;
    private static final int MSG_ROOTLAYOUT_RESIZE = 1002;
    /**
     * Milliseconds between a layout resize and the scroll it triggers.
     */
    private static final int DELAYED_TIME = 200;

    @InjectView(R.id.et_car_no)
    EditText mEtCarNo;
    @InjectView(R.id.et_phone)
    EditText mEtPhone;
    @InjectView(R.id.et_sms_code)
    EditText mEtSmsCode;
    @InjectView(R.id.btn_get_sms_code)
    Button mBtnGetSmsCode;
    @InjectView(R.id.et_new_psd)
    EditText mEtNewPsd;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;
    @InjectView(R.id.root_scroll)
    ScrollView mRootScroll;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.root_password)
    ResizeLinearLayout mRootPassword;
    @InjectView(R.id.lin_back)
    LinearLayout mLinBack;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of this screen in the
     * task instead of stacking another one.
     */
    public static void actionRecoverPasswordAcitivity(Context context) {
        Intent intent = new Intent(context, RecoverPasswordAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = false;
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_RECOVER_SUCCESS:
                    SPDUtils.hideLoading(this);
                    this.finish();
                    SPDUtils.showToast(R.string.message_recover_password_success);
                    isHandled = true;
                    break;
                case MSG_SEND_FOR_RECOVER_CODE_SUCCESS:
                    SPDUtils.hideLoading(this);
                    // Starts the counter and sends the first tick at once, so the button changes
                    // immediately instead of a second later.
                    Common.startCountDownThread(COUNTDOWN_FLAG);
                    mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
                    isHandled = true;
                    break;
                case COUNTDOWN_FLAG:
                    updateCountDown();
                    isHandled = true;
                    break;
                case (MSG_ROOTLAYOUT_RESIZE):
                    // obj is the Boolean set by the resize listener; a false value is consumed
                    // without scrolling.
                    boolean showSoftKeyboard = (Boolean) msg.obj;
                    if (showSoftKeyboard) {
                        // Scrolls so the new-password field's bottom edge plus 300 pixels is
                        // brought into view.
                        mRootScroll.smoothScrollTo(0, mEtNewPsd.getBottom() + 300);
                    }
                    isHandled = true;
                    break;
                default:
                    break;
            }
        }
        return isHandled;
    }

    /**
     * Labels the button with the current count and disables it, then either restores the idle
     * label and enables it when the count is -1, or schedules the next tick 1000 ms later. For
     * example, a count of 2 shows 2 and re-runs after a second, and that repeats until Common
     * reports -1. initView calls this on creation, so the button's starting state comes from
     * whatever count Common holds for COUNTDOWN_FLAG.
     */
    private void updateCountDown() {
        mBtnGetSmsCode.setText(getResources().getString(R.string.new_order_countdown, Common.getCount(COUNTDOWN_FLAG)));
        mBtnGetSmsCode.setEnabled(false);
        if (Common.getCount(COUNTDOWN_FLAG) == -1) {
            mBtnGetSmsCode.setText(getResources().getString(R.string.password_fress_get_sms));
            mBtnGetSmsCode.setEnabled(true);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
                }
            }, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, and setFeatureInt afterwards
        // supplies the custom title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.recover_password_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // Injection must follow setContentView so the views exist, and precede initView, which
        // uses every field.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mBtnConfirm.setOnClickListener(this);
        mBtnGetSmsCode.setOnClickListener(this);
        updateCountDown();
        mTitle.setText(getResources().getString(R.string.password_find_title));
        mLinBack.setOnClickListener(this);
        mRootPassword.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A shrinking layout means the soft keyboard has opened
                boolean keyboardShown = false;
                // A drop in height is taken as the keyboard opening; equal or larger heights send
                // false.
                if (h < oldh) {
                    keyboardShown = true;
                }

                Message msg = mHandler.obtainMessage(MSG_ROOTLAYOUT_RESIZE);
                msg.obj = keyboardShown;
                mHandler.sendMessageDelayed(msg, DELAYED_TIME);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.btn_get_sms_code:
                if (checkSendCode()) {
                    getCheckMessage();
                }
                break;
            case R.id.btn_confirm:
                if (checkModifyPasswordInfo()) {
                    // Sends the form from getparaCommit; the returned LoginUser is ignored, and
                    // success only sends MSG_RECOVER_SUCCESS so finishing happens in
                    // handleMessage. A failure shows the first server message as a toast.
                    SPDRequest.post("https://api.freight.example/driver/passwd", getparaCommit(), LoginUser.class, new SPDResponse.CommonSuccess<LoginUser>() {
                        @Override
                        public void listener(LoginUser object) {
                            mHandler.sendEmptyMessage(MSG_RECOVER_SUCCESS);
                        }
                    }, new SPDResponse.Failed() {
                        @Override
                        public void listener(List<Integer> errorCode, List<String> msgs) {
                            SPDUtils.showToast(msgs.get(0));
                        }
                    });
                }
                break;
        }

    }

    /**
     * Trims each field exactly as checkModifyPasswordInfo does, so the values sent are the ones
     * that passed the emptiness checks.
     */
    private Map<String, String> getparaCommit() {
        Map<String, String> para = new HashMap<>();
        para.put("mobile", mEtPhone.getText().toString().trim());
        para.put("passwd", mEtNewPsd.getText().toString().trim());
        para.put("code", mEtSmsCode.getText().toString().trim());
        para.put("carNo", mEtCarNo.getText().toString().trim());
        return para;
    }

    /**
     * Posts phone and car number to request a code; success sends
     * MSG_SEND_FOR_RECOVER_CODE_SUCCESS, which starts the resend countdown, and failure toasts the
     * first server message.
     */
    public void getCheckMessage() {
        SPDRequest.getRequestQueue();
        SPDRequest.post("https://api.freight.example/driver/getPasswdCode", getpara(), String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String object) {
                mHandler.sendEmptyMessage(MSG_SEND_FOR_RECOVER_CODE_SUCCESS);
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }

    private Map<String, String> getpara() {
        Map<String, String> para = new HashMap<>();
        para.put("mobile", mEtPhone.getText().toString().trim());
        para.put("carNo", mEtCarNo.getText().toString().trim());
        return para;
    }

    /**
     * Checks phone, SMS code, new password, then car number, and stops at the first empty one, so
     * only one error toast appears. Trimming makes whitespace-only input count as empty: a phone
     * of three spaces with an empty code shows only the account error.
     */
    public boolean checkModifyPasswordInfo() {
        String phone = mEtPhone.getText().toString().trim();
        String pwd = mEtNewPsd.getText().toString().trim();
        String carNo = mEtCarNo.getText().toString().trim();
        String smsCode = mEtSmsCode.getText().toString().trim();

        boolean isok = true;
        if (TextUtils.isEmpty(phone)) {
            SPDUtils.showToast(R.string.error_account_none);
            isok = false;
        } else if (TextUtils.isEmpty(smsCode)) {
            SPDUtils.showToast(R.string.error_sms_code_none);
            isok = false;
        } else if (TextUtils.isEmpty(pwd)) {
            SPDUtils.showToast(R.string.error_password_none);
            isok = false;
        } else if (TextUtils.isEmpty(carNo)) {
            SPDUtils.showToast(R.string.error_car_no_none);
            isok = false;
        }
        return isok;
    }

    /**
     * Unlike checkModifyPasswordInfo, the car number is checked before the phone, so with both
     * blank the car-number error is the one shown.
     */
    public boolean checkSendCode() {
        String carNo = mEtCarNo.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();

        boolean isok = true;
        if (TextUtils.isEmpty(carNo)) {
            SPDUtils.showToast(R.string.error_car_no_none);
            isok = false;
        } else if (TextUtils.isEmpty(phone)) {
            SPDUtils.showToast(R.string.error_account_none);
            isok = false;
        }
        return isok;
    }

}
