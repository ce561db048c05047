/*
 * Shows a pop-up where the driver enters a code to confirm a task leg. Cancel closes it. Confirm
 * checks that a code was entered, then posts the leg id from the "toid" intent extra and the
 * trimmed code to the signature endpoint. On success it opens the route plan screen and closes; on
 * failure it shows the first message returned.
 */
package com.galvavik.driver.ui.popview.popview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.RoutePlanActivity;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 两段任务签收: confirms the delivery leg "toid" of a two-leg task with the receiver's code, as
 * ReceiptCargoActivity confirms a leg, then closes and reloads the route plan.
 */
public class TaskLineConfirmActivity extends SPDPopView implements View.OnClickListener {

    private EditText mEtCode;

    @Override
    protected void initPop() {
        setContentView(R.layout.task_line_confirm_activity);
        mEtCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void destory() {
    }

    /**
     * Any click other than cancel is treated as confirm, since only the two buttons carry this
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dissmis();
            return;
        }
        // Trimmed so that a code of only spaces counts as empty and shows the toast instead of
        // sending a request.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SPDUtils.showToast(R.string.code_no_input);
            return;
        }
        Map<String, String> para = new HashMap<>();
        // The leg id comes straight from the intent extra; if the extra is absent, the map holds
        // null for it.
        para.put("toid", getIntent().getStringExtra("toid"));
        para.put("code", code);
        SPDRequest.post("https://api.freight.example/driver/signature", para, String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String data) {
                RoutePlanActivity.actionNewRoutePlanActivity(TaskLineConfirmActivity.this);
                dissmis();
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }
}
