/*
 * Shows the payment and receipt details of a Task.Rinfo passed in the intent as JSON, and submits
 * the entered code to a signature endpoint. When that call succeeds, the screen returns to
 * RoutePlanActivity and finishes, then uploads any photo paths it was given on a background
 * thread. The upload chain runs upLoadePhotosProxy, then qiNiuAbout, which either reuses a cached
 * token or fetches one through getUploadePhotosToken, then loadePhotos, then upLoadePhotos.
 * Completion callbacks count down the shared count, collect failures in parallel path and name
 * lists, and retry a batch while upLoadCount allows. When a batch finishes with no failures,
 * upLoadSuccess reports it.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.AppDataConfig;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.entity.task.Task;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.util.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The confirm-dialog callback lets the customer-service dialog dial the number that createDialog
 * stored in tel.
 */
public class ReceiptCargoActivity extends DriverLoginActivityBase implements GalvavikConfirmDialog.Callback {
    private static final String TAG = "ReceiptCargoActivity";

    /**
     * The first factory puts all three extras. The second puts only the rinfo extra, which leaves
     * photosPath and pathList null in init.
     */
    private static final String EXTRA_RINFO = "rinfo";
    private static final String EXTRA_PATH = "photosPath";
    private static final String PATH_LIST = "pathList";

    @InjectView(R.id.tv_pay_type)
    TextView mTvPayType;
    @InjectView(R.id.tv_receipt_money)
    TextView mTvReceiptMoney;
    @InjectView(R.id.tv_cargo_label)
    TextView mTvCargoLabel;
    @InjectView(R.id.et_code)
    EditText mEtCode;
    @InjectView(R.id.ll_receipt_money)
    LinearLayout mLlReceiptMoney;
    //标题
    @InjectView(R.id.title)
    TextView mTitle;
    // 付款方式
    @InjectView(R.id.lin_pay_type)
    LinearLayout mLinPayTYpe;
    // 联系客服
    @InjectView(R.id.tv_memu)
    TextView mTvMenu;
    //回单方式
    @InjectView(R.id.tv_receipt)
    TextView mTvReceipt;
    @InjectView(R.id.rl_receipType)
    RelativeLayout mRlReceipt;

    /**
     * Parsed in init and read later for toid (signature and report) and oid (upload names).
     */
    private Task.Rinfo mRinfoEntity;

    /**
     * token
     */
    String token;
    /**
     * 联系电话
     */
    String tel;

    /**
     * These are the original photo paths from the intent. They are uploaded only after a
     * successful signature.
     */
    private ArrayList<String> pathList;
    /**
     * Holds the compressed copies in the same order as pathList. During a retry it is reused to
     * hold the failed paths.
     */
    private ArrayList<String> pathListTemp;
    /**
     * 上传失败的路径
     */
    private ArrayList<String> pathListFail;
    /**
     * 上传失败的名称
     */
    private ArrayList<String> pathListFailName;
    /**
     * 上传失败的名称的临时
     */
    private ArrayList<String> pathListFailNameTemp;
    /**
     * Sent as the imagesAmount parameter, but only when it is non-empty.
     */
    private String photosPath;
    // 上传次数
    private int upLoadCount = 3;
    // 计数，代表尚未完成上传的图片数
    public int count;

    /**
     * Both objects are serialized to JSON strings so they fit in string extras. CLEAR_TOP reuses
     * an existing instance in the back stack.
     */
    public static void actionReceiptCargoActivity(Context context, Task.Rinfo mRinfoEntity, String path, ArrayList<String> pathList) {
        Intent intent = new Intent(context, ReceiptCargoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String rinfoStr = new Gson().toJson(mRinfoEntity);
        intent.putExtra(EXTRA_RINFO, rinfoStr);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(PATH_LIST, new Gson().toJson(pathList));
        context.startActivity(intent);
    }

    public static void actionReceiptCargoActivity(Context context, Task.Rinfo mRinfoEntity) {
        Intent intent = new Intent(context, ReceiptCargoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String rinfoStr = new Gson().toJson(mRinfoEntity);
        intent.putExtra(EXTRA_RINFO, rinfoStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom-title feature to be requested before setContentView and the
        // title layout to be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.receipt_cargo_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // The injected fields are null until this call, so init must run after it.
        ButterKnife.inject(this);

        init();
    }


    private void init() {
        mTvMenu = (TextView) findViewById(R.id.tv_memu);
        mTvMenu.setText(getResources().getString(R.string.customer_service_title));
        mTvMenu.setVisibility(View.VISIBLE);
        // 设置标题
        mTitle.setText(R.string.receipt_cargo_title);

        String rinfo = getIntent().getStringExtra(ReceiptCargoActivity.EXTRA_RINFO);
        photosPath = getIntent().getStringExtra(EXTRA_PATH);
        mRinfoEntity = new Gson().fromJson(rinfo, Task.Rinfo.class);
        // With the raw ArrayList class, Gson turns a JSON array of strings into a list of Strings.
        // A missing extra gives a null string, and Gson returns null for it.
        pathList = new Gson().fromJson(getIntent().getStringExtra(PATH_LIST), ArrayList.class);
        // 支付方式
        int payWay = mRinfoEntity.getPayway();
        // 预付款
        if (payWay == 1) {

            // Pay way 1 hides the pay-type and amount rows. Any other value shows them.
            mLinPayTYpe.setVisibility(View.GONE);

            mLlReceiptMoney.setVisibility(View.GONE);
        } else {
            mLinPayTYpe.setVisibility(View.VISIBLE);

            mLlReceiptMoney.setVisibility(View.VISIBLE);
            String payType = getResources().getString(R.string.text_pay2);
            mTvPayType.setText(payType);
            // The price comes in fen and is shown in yuan with two decimals: 1550 becomes 15.50.
            String payMoney = getResources().getString(R.string.momey_unit, String.format("%.2f", mRinfoEntity.getRpayPrice() / 100.0));
            mTvReceiptMoney.setText(payMoney);
        }
        // Receipt 0 hides the row, 1 shows paper and 2 shows electronic. Any other value leaves
        // the row as the layout defines it.
        if (mRinfoEntity.getReceipt() == 0) {
            mRlReceipt.setVisibility(View.GONE);
        }
        // 纸质
        if (mRinfoEntity.getReceipt() == 1) {
            mRlReceipt.setVisibility(View.VISIBLE);
            mTvReceipt.setText(getResources().getText(R.string.text_have_receipt_paper1));
        }
        // 电子
        if (mRinfoEntity.getReceipt() == 2) {
            mRlReceipt.setVisibility(View.VISIBLE);
            mTvReceipt.setText(getResources().getText(R.string.text_have_receipt_ele1));
        }

        mEtCode.setText(mRinfoEntity.getCaptcha());
        mTvCargoLabel.setText(mRinfoEntity.getColorName());
        // Color.parseColor throws on a string it cannot parse, so colorValue must be a form it
        // accepts, such as "#RRGGBB".
        mTvCargoLabel.setBackgroundColor(Color.parseColor(mRinfoEntity.getColorValue()));
    }

    @OnClick({R.id.lin_back, R.id.tv_memu, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                // 返回上一层
                RoutePlanActivity.actionNewRoutePlanActivity(this);
                finish();
                break;
            case R.id.tv_memu:
                createDialog();
                break;
            case R.id.btn_commit:
                // The code is checked after trimming, so input made only of spaces counts as empty
                // and no request is sent.
                if (!TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                    signature(mRinfoEntity.getToid());
                } else {
                    SPDUtils.showToast(R.string.code_no_input);
                }
                break;
            default:
                break;
        }
    }

    public void createDialog() {
        // tel is re-read each time the dialog opens. onConfirmDialogOk dials whatever value was
        // stored last.
        tel = AppDataConfig.get("_p400");
        GalvavikConfirmDialog.newInstanceByAlert(tel, R.string.call_phone, R.string.cancel, "").show(this.getSupportFragmentManager(), "");
    }

    /**
     * 签收
     */
    private void signature(int toid) {
        Map<String, String> para = getPara(toid);
        // On success the screen navigates away and finishes before photos start uploading. The
        // upload callbacks keep using this instance after finish. On failure only the first
        // message is shown.
        SPDRequest.post("https://api.freight.example/driver/signature", para, String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String data) {
                //  返回到线路计划界面
                RoutePlanActivity.actionNewRoutePlanActivity(ReceiptCargoActivity.this);
                finish();
                if (pathList != null && pathList.size() > 0) {
                    upLoadePhotosProxy(pathList);
                }
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> type, List<String> msgs) {
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }

    private Map<String, String> getPara(int toid) {
        Map<String, String> para = new HashMap<>();
        if (!TextUtils.isEmpty(photosPath)) {
            para.put("imagesAmount", photosPath);
        }
        para.put("toid", String.valueOf(toid));
        para.put("code", mEtCode.getText().toString().trim());
        SPDLog.d(TAG, para.toString());
        return para;
    }

    @Override
    public void onConfirmDialogOk(String action) {
        // Hyphens are removed before dialing, for example "010-1234" becomes "0101234".
        Common.call(this, tel.trim().replace("-", ""));

    }

    @Override
    public void onConfirmDialogCancel(String action) {

    }

    public void upLoadePhotosProxy(final ArrayList<String> pathList) {
        // All four lists are recreated on each call, so a new upload run starts with no leftover
        // failures.
        pathListTemp = new ArrayList<String>();
        pathListFail = new ArrayList<String>();
        pathListFailName = new ArrayList<String>();
        pathListFailNameTemp = new ArrayList<String>();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // This runs on a worker thread. Each path is passed through Common.getimage and
                // saved with Common.savePhoto, and the saved paths are collected in input order.
                // qiNiuAbout is then called on the same thread.
                final int size = pathList.size();
                for (int i = 0; i < size; i++) {
                    String path = pathList.get(i);
                    String savedPath = Common.savePhoto(Common.getimage(path), path);
                    pathListTemp.add(savedPath);
                }
                qiNiuAbout(pathListTemp);
            }
        }.start();

    }

    public void qiNiuAbout(ArrayList<String> pathListTemp) {
        try {
            Object endTime = SPDConfigPreference.getInstance().get("endTime");
            // A new token is fetched when endTime is missing or has passed, or when the cached
            // token is empty. Any exception, such as a failed cast, is only logged, and nothing is
            // uploaded.
            if (endTime == null || (Long) endTime <= System.currentTimeMillis()) {
                getUploadePhotosToken(pathListTemp);
            } else {
                token = SPDConfigPreference.getInstance().get("uploadeToken").toString();
                if (!TextUtils.isEmpty(token)) {
                    loadePhotos(null, pathListTemp);
                } else {
                    getUploadePhotosToken(pathListTemp);
                }
            }
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    public void loadePhotos(ArrayList<String> saveName, ArrayList<String> pathList) {
        count = 0;
        final int size = pathList.size();
        // count is set to the batch size before any upload starts, so the batch ends when the last
        // completion brings it to zero.
        count = size;
        if (saveName == null) {
            String uid = "" + LoginUserPreference.getInstance().getLoginUser().getUid();
            // Names are built from the order id, the user id and the index. For oid 57 and uid 9,
            // the files are named receipt_57_9_0.jpg, receipt_57_9_1.jpg and so on.
            String pathStart = "receipt_" + mRinfoEntity.getOid() + "_" + uid;
            for (int i = 0; i < size; i++) {
                upLoadePhotos(pathStart + "_" + i + ".jpg", token, pathList.get(i));
            }
        } else {
            // On a retry, saveName and pathList are parallel lists, so index i keeps each path
            // paired with its original name.
            for (int i = 0; i < size; i++) {
                upLoadePhotos(saveName.get(i), token, pathList.get(i));
            }
        }

    }

    public void getUploadePhotosToken(final ArrayList<String> pathListData) {
        SPDRequest.postNoLoading("https://api.freight.example/driver/uploadFileToken", null, String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String data) {
                try {
                    // The returned token is URL-decoded and cached with startTime and endTime. The
                    // next qiNiuAbout call finds the cache valid and starts the uploads.
                    SPDConfigPreference.getInstance().set("uploadeToken", URLDecoder.decode(data.toString(), "UTF-8"));
                    SPDConfigPreference.getInstance().set("startTime", System.currentTimeMillis());
                    SPDConfigPreference.getInstance().set("endTime", Common.getTimeLose(3));
                    qiNiuAbout(pathListData);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    SPDLog.e("TakePhotoActivirt", "UnsupportedEncodingException", e);
                }
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> type, List<String> msgs) {
                // A failed token request is asked again from the same retry budget as the photos.
                if (upLoadCount > 0) {
                    upLoadCount--;
                    getUploadePhotosToken(pathListData);
                }
            }
        });
    }

    public void upLoadePhotos(final String saveName, String token, final String path) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, saveName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload records its path and name at matching positions, so the
                        // retry can reuse the same name.
                        if (!info.isOK()) {
                            pathListFail.add(path);
                            pathListFailName.add(saveName);
                        }
                        count--;
                        // Checked on every completion, but only the last completion of a batch
                        // brings count to zero.
                        if (count <= 0) {
                            if (pathListFail.size() == 0) {
                                upLoadSuccess();
                            } else {
                                // 每轮失败只重试一次，剩余次数留给后续轮次
                                if (upLoadCount > 0) {
                                    upLoadCount--;
                                    // The failures are copied into the temp lists before the
                                    // originals are cleared, so the retry gets its own lists while
                                    // new failures go into the emptied ones. For example, if 1 of
                                    // 3 uploads fails, the retry runs with count 1 and that single
                                    // file. When upLoadCount is 0, the failures are kept and
                                    // nothing is reported.
                                    pathListTemp.clear();
                                    pathListTemp.addAll(pathListFail);
                                    pathListFail.clear();
                                    pathListFailNameTemp.clear();
                                    pathListFailNameTemp.addAll(pathListFailName);
                                    pathListFailName.clear();
                                    loadePhotos(pathListFailNameTemp, pathListTemp);
                                }
                            }
                        }

                    }
                }, null);

    }

    /**
     * Tells the server, by toid, that every photo uploaded. The response and any failure are
     * ignored.
     */
    public void upLoadSuccess() {
        Map<String, String> para = getPhotoSuccessPara("" + mRinfoEntity.getToid());
        SPDRequest.postNoLoading("https://api.freight.example/driver/uploadImagesRes", para, String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String data) {

            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> type, List<String> msgs) {

            }
        });
    }

    private Map<String, String> getPhotoSuccessPara(String toid) {
        Map<String, String> para = new HashMap<>();
        para.put("toid", toid);
        return para;
    }
}
