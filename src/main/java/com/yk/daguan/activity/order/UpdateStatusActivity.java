/*
 * Lets the user pick a new status for one order, write an explanation, confirm, and send the
 * change to the server. onCreate reads the current status and order number from the intent, then
 * initView shows only the status choices allowed from the current status. It also wires click
 * handlers that write the chosen code into the shared status string and relabel the explanation
 * prompt. The confirm button checks that a status was chosen, then showUpdateConfirm asks for
 * confirmation, and on confirm requestUpdateOrderStatus posts the change. A reply with code 0
 * returns RESULT_OK and closes the screen.
 */
package com.yk.daguan.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.dialog.DialogUtil;
import com.yk.daguan.dialog.UpdateOrderStatusDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.view.XRadioGroup;

import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class UpdateStatusActivity extends BaseActivity {

    /**
     * Bundle keys under which the two SpinnerEntity choices (code and label) are handed to
     * UpdateOrderStatusDialog by the invite and sign buttons.
     */
    public static final String ORDER_STATUS_ONE = "order_status_one";//跟踪第一个状态
    public static final String ORDER_STATUS_TWO = "order_status_two";//跟踪第二个状态

    /**
     * These view fields are filled by ButterKnife.bind in onCreate; they are null until then.
     */
    TextView mTvExplainReason;
    RadioButton mRbtInvite, mRbtDesign, mRbtQuotation, mRbtSign;
    AppCompatEditText mStatusIntroduce;
    AppCompatButton mBtnCancel, mBtnConfirm;
    XRadioGroup mQualityTypeTabRg;

    /**
     * A single dialog instance is shared by the invite and sign buttons; each click gives it new
     * choices and replaces its callback, so only the latest button's handler reacts.
     */
    private UpdateOrderStatusDialog dialog;
    private CommonCallback mCallback;

    /**
     * Stays 0 when the intent has no extras; 0 matches no case in initView, so every option then
     * keeps its layout visibility.
     */
    private int mCurrentStatus;
    private String mOrderNum;

    /**
     * The chosen status code as text, written by the option handlers and read by the confirm
     * button; it stays null until the user makes a choice.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_order_status);
        // bind has to come after setContentView, since it searches the content view for the ids,
        // and before initView, which uses the bound views.
        ButterKnife.bind(this);

        // The title and right-hand navigation views are not declared here; they come from
        // BaseActivity.
        navigationTitleTv.setText("更新状态");
        navigationRightTv.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, and the order number is then null.
            mCurrentStatus = bundle.getInt("order_status_current");
            mOrderNum = bundle.getString("order_num_current");
        }

        initView();

    }


    public CommonCallback getCallback() {
        return mCallback;
    }

    public void setCallback(CommonCallback mCallback) {
        this.mCallback = mCallback;
    }

    private void initView() {
        // Shows only the options allowed from the current status. For example, 3 shows design,
        // quotation and sign, 4 drops design, 5 leaves only sign, and 2, 6 and 7 hide all four.
        // The invite option is hidden in every listed case, and values outside 2 to 7 leave the
        // layout's own visibility.
        switch (mCurrentStatus) {
            case 2:
            case 6:
            case 7:
                //隐藏所有状态选项
                mRbtInvite.setVisibility(View.GONE);
                mRbtDesign.setVisibility(View.GONE);
                mRbtQuotation.setVisibility(View.GONE);
                mRbtSign.setVisibility(View.GONE);
                break;
            case 3:
                mRbtInvite.setVisibility(View.GONE);
                mRbtDesign.setVisibility(View.VISIBLE);
                mRbtQuotation.setVisibility(View.VISIBLE);
                mRbtSign.setVisibility(View.VISIBLE);
                break;
            case 4:
                mRbtInvite.setVisibility(View.GONE);
                mRbtDesign.setVisibility(View.GONE);
                mRbtQuotation.setVisibility(View.VISIBLE);
                mRbtSign.setVisibility(View.VISIBLE);
                break;
            case 5:
                mRbtInvite.setVisibility(View.GONE);
                mRbtDesign.setVisibility(View.GONE);
                mRbtQuotation.setVisibility(View.GONE);
                mRbtSign.setVisibility(View.VISIBLE);
                break;
        }

        // Invite offers two outcomes through the dialog, code 3 or code 2; status changes only
        // when the dialog reports a choice, not on this click.
        mRbtInvite.setOnClickListener(v -> {
            //邀约成功和邀约失败
            if (dialog == null) {
                dialog = new UpdateOrderStatusDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(ORDER_STATUS_ONE, new SpinnerEntity(3, "邀约成功"));
            bundle.putSerializable(ORDER_STATUS_TWO, new SpinnerEntity(2, "邀约失败"));
            DialogUtil.showDialogFragment(this, dialog, bundle);

            // The callback is attached after the dialog is shown and works on the value as a
            // numeric string. The prompt text changes only for 3 or 2, but any value the dialog
            // returns is still stored in status.
            dialog.setCommonCallback(value -> {
                status = (String) value;
                if (Integer.parseInt(status) == 3) {
                    mTvExplainReason.setText(Html.fromHtml("说明<font color='#DB6147'>邀约成功</font>原因"));
                } else if (Integer.parseInt(status) == 2) {
                    mTvExplainReason.setText(Html.fromHtml("说明<font color='#DB6147'>邀约失败</font>原因"));
                }
            });

        });

        // Design and quotation need no second choice, so they set the fixed codes 4 and 5
        // directly, with no dialog.
        mRbtDesign.setOnClickListener(v -> {
            //量尺设计
            status = "4";
            mTvExplainReason.setText(Html.fromHtml("说明<font color='#DB6147'>量尺设计</font>原因"));
        });

        mRbtQuotation.setOnClickListener(v -> {
            //报价阶段
            status = "5";
            mTvExplainReason.setText(Html.fromHtml("说明<font color='#DB6147'>报价阶段</font>原因"));
        });

        mRbtSign.setOnClickListener(v -> {
            //签约
            if (dialog == null) {
                dialog = new UpdateOrderStatusDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(ORDER_STATUS_ONE, new SpinnerEntity(6, "签约成功"));
            bundle.putSerializable(ORDER_STATUS_TWO, new SpinnerEntity(7, "签约失败"));
            DialogUtil.showDialogFragment(this, dialog, bundle);

            // Same flow as invite, with codes 6 and 7 for the two signing outcomes.
            dialog.setCommonCallback(value -> {
                status = (String) value;
                if (Integer.parseInt(status) == 6) {
                    mTvExplainReason.setText(Html.fromHtml("说明<font color='#DB6147'>签约成功</font>原因"));
                } else if (Integer.parseInt(status) == 7) {
                    mTvExplainReason.setText(Html.fromHtml("说明<font color='#DB6147'>签约失败</font>原因"));
                }
            });
        });


        mBtnCancel.setOnClickListener(v -> finish());

        mBtnConfirm.setOnClickListener(v -> {
            // StringUtils.isEmpty is true for both null and "", so a confirm before any choice
            // only shows a toast.
            if (StringUtils.isEmpty(status)) {
                ShowToastUtil.ShowLongtoast(getActivity(), "请选择您要更新的状态");
                return;
            }

            // The code is trimmed before parsing; the explanation text is passed as typed, even
            // when it is empty.
            showUpdateConfirm(Integer.parseInt(status.trim()), mStatusIntroduce.getText().toString());

        });
    }

    /**
     * description ： 确认更新状态弹出对话框
     */
    private void showUpdateConfirm(final int status, final String content) {

        TreeMap<String, Object> extraParam = new TreeMap<>();
        extraParam.put("message", "您确定要更新此项状态吗？");
        extraParam.put("href", "");
        extraParam.put("cancel", "取消");
        extraParam.put("confirm", "确认");
        AuthenticationDialog dialog = new AuthenticationDialog(getActivity(), extraParam);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object extraData) {
                // Inside this listener, status is the int parameter, which shadows the String
                // field, so the request uses the value captured when the dialog opened.
                dialog.dismiss();
                requestUpdateOrderStatus(mOrderNum, status, content);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * description ：更新订单状态
     *
     * @param status 状态
     */
    private void requestUpdateOrderStatus(String orderNum, int status, String content) {
        // The TreeMap keeps its keys sorted (content, orderNum, status, userId) before they are
        // turned into JSON.
        TreeMap<String, Object> extraParam = new TreeMap<>();
        extraParam.put("orderNum", orderNum);
        extraParam.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        extraParam.put("status", status);
        extraParam.put("content", content);

        // The parameters go through a JSON string and are parsed back into a fresh TreeMap, so the
        // request receives the values in their JSON forms rather than the objects put in above.
        CommonRequest.requestUpdateOrderStatus(this, JSON.parseObject(JSON.toJSONString(extraParam), TreeMap.class), new CommonRequest.HttpCallback() {
            // The progress indicator belongs to this one request's callback; it is created in
            // onBefore and read by the three handlers below.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("请稍后", true);
            }

            @Override
            public void onSuccess(String response) {
                // All three completion handlers dismiss the indicator; the null check covers the
                // case where onBefore never ran.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                // An empty response changes nothing beyond hiding the indicator. Code 0 means
                // success: a toast, RESULT_OK for the caller, then finish. Any other code shows
                // the server message and keeps the screen open, so the user can try again.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    if (result != null && result.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(getActivity(), "更新成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (result != null) {
                        ShowToastUtil.ShowLongtoast(getActivity(), result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the indicator is dismissed and no message is shown to the user.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }
}
