/*
 * A full-screen dialog fragment that moves an order to a new status and requires a note explaining
 * the change. The order number and current status come from the fragment arguments. The current
 * status decides which target statuses appear in a three-column grid. Pressing update checks the
 * note and the selection, shows a confirmation dialog, and only on confirm sends orderNum, userId,
 * status and content to the server. A success code clears the note and passes the new status to
 * the refresh callback. The view fields are valid only between the ButterKnife bind in
 * onCreateView and the unbind in onDestroyView.
 */
package com.yk.daguan.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.GridDivider;
import com.yk.daguan.adapter.MyOrdersStatusAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.TreeMap;

public class MyOrdersStatusDialog extends BaseDialogFragment  {
    /**
     * Holds the ButterKnife binding; unbinding it sets every view field below back to null.
     */
    Unbinder unbinder;
    /**
     * These view fields are package-private so the generated binding class in the same package can
     * assign them.
     */
    AppCompatImageView mBtnClose;
    AppCompatEditText mStatusIntroduce;
    RecyclerView mStatusRv;
    Button mCancelBtn;
    Button mUpdateBtn;
    TextView mTextLengthTv;

    private String mOrderNum;


    private MyOrdersStatusAdapter mOrdersStatusAdapter;
    /**
     * Stays 0 when no arguments are supplied, and 0 matches no case in initData.
     */
    private int mCurrentStatus;
    private int position;

    /**
     * Optional; it is called only when the server returns code 0, with the status code that was
     * sent.
     */
    private CommonCallback refreshCallBack;

    public MyOrdersStatusDialog() {
    }

    public CommonCallback getRefreshCallBack() {
        return refreshCallBack;
    }

    public void setRefreshCallBack(CommonCallback refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_my_order_update_status, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping outside does not close the dialog, so only the close button, the cancel button
        // or the request path dismisses it.
        getDialog().setCanceledOnTouchOutside(false);

        // initView must run first because initData fills the adapter that initView creates, and
        // initEvent reads that adapter on click.
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView(View rootView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mStatusRv.setLayoutManager(gridLayoutManager);
        // getDimension returns pixels as a float, so the cast truncates the divider width toward
        // zero.
        int dimension = (int) getActivity().getResources().getDimension(R.dimen.dp_1);
        mStatusRv.addItemDecoration(new GridDivider(getActivity(),dimension,Color.parseColor("#BEC2C9")));
        mOrdersStatusAdapter = new MyOrdersStatusAdapter(new ArrayList<>());
        mStatusRv.setAdapter(mOrdersStatusAdapter);

    }

    private void initData() {
        Bundle bundle = getArguments();
        // The integer code is what the server receives; the label is only what the grid shows.
        SpinnerEntity orderNew = new SpinnerEntity(3, "邀约成功");
        SpinnerEntity orderInvalid = new SpinnerEntity(2, "邀约失败");
        SpinnerEntity scaleDesign = new SpinnerEntity(4, "量尺设计");
        SpinnerEntity quotation = new SpinnerEntity(5, "报价阶段");
        SpinnerEntity orderSignSuccess = new SpinnerEntity(6, "签约成功");
        SpinnerEntity orderSignFail = new SpinnerEntity(7, "签约失败");
        ArrayList<SpinnerEntity> orderEntities = new ArrayList<>();
        if (bundle != null) {
            mCurrentStatus = bundle.getInt("order_status_current");
            mOrderNum = bundle.getString("order_num_current");
        }
        // The selectable target statuses depend on the order's current status
        switch (mCurrentStatus) {
            // For example, current status 3 offers 4, 5, 6 and 7, and status 1 offers all six. Any
            // other value, including a missing argument, leaves the list empty, so the selection
            // check in initEvent always fails.
            case 1:
                orderEntities.add(orderNew);
                orderEntities.add(orderInvalid);
                orderEntities.add(scaleDesign);
                orderEntities.add(quotation);
                orderEntities.add(orderSignSuccess);
                orderEntities.add(orderSignFail);
                break;
            case 3:
                orderEntities.add(scaleDesign);
                orderEntities.add(quotation);
                orderEntities.add(orderSignSuccess);
                orderEntities.add(orderSignFail);
                break;
            case 4:
                orderEntities.add(quotation);
                orderEntities.add(orderSignSuccess);
                orderEntities.add(orderSignFail);
                break;
        }
        // Replaces whatever the adapter held with the list built above.
        mOrdersStatusAdapter.updateAllData(orderEntities);
    }

    private void initEvent() {
        mBtnClose.setOnClickListener(v -> dismiss());
        mCancelBtn.setOnClickListener(v -> dismiss());
        mUpdateBtn.setOnClickListener(v -> {
            // Only a zero-length note is rejected, so a note of spaces alone passes.
            if (mStatusIntroduce.getText().length() < 1) {
                ShowToastUtil.ShowLongtoast(getActivity(), "更新说明不能为空");
                return;
            }
            if (mOrdersStatusAdapter.getSelectItems() == null || mOrdersStatusAdapter.getSelectItems().size() < 1) {
                ShowToastUtil.ShowLongtoast(getActivity(), "请选择您要更新的状态");
                return;
            }
            // Only the first selected item is used, and its code is captured together with the
            // note text at the moment of the click.
            showUpdateConfirm(((SpinnerEntity) mOrdersStatusAdapter.getSelectItems().get(0)).getIndex(), mStatusIntroduce.getText().toString());
        });
        setEditTextListener(mStatusIntroduce, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 150; for example, 12 characters gives "12/150".
                mTextLengthTv.setText(s.toString().length() + "/150");
            }
        });
    }


    /**
     * The watcher is kept in the view's tag so that a second call removes the previous watcher
     * instead of stacking another one; the tag must therefore hold nothing but a TextWatcher.
     */
    public void setEditTextListener(EditText mEditText, TextWatcher textWatcher) {
        if (mEditText.getTag() != null) {
            mEditText.removeTextChangedListener((TextWatcher) mEditText.getTag());
        }
        mEditText.addTextChangedListener(textWatcher);
        mEditText.setTag(textWatcher);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds the message, href, cancel and confirm entries that AuthenticationDialog displays. The
     * request is sent only from onConfirm, and cancel just closes the confirmation.
     */
    private void showUpdateConfirm(int index, String statusIntroduceText) {
        TreeMap<String, Object> stringObjectTreeMap = new TreeMap<>();
        stringObjectTreeMap.put("message", "您确定要更新此项状态吗？");
        stringObjectTreeMap.put("href", "");
        stringObjectTreeMap.put("cancel", "取消");
        stringObjectTreeMap.put("confirm", "确认");
        AuthenticationDialog authenticationDialog = new AuthenticationDialog(getActivity(), stringObjectTreeMap);
        authenticationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object extensible) {
                dialog.dismiss();
                requestUpdateOrderStatus(mOrderNum, index, statusIntroduceText);
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        authenticationDialog.show();
    }

    /**
     * @param orderNum      订单编号
     * @param status        状态
     * @param statusContent 状态说明
     */
    private void requestUpdateOrderStatus(String orderNum, final int status, String statusContent) {
        // A TreeMap keeps the keys in sorted order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderNum", orderNum);
        map.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        map.put("status", status);
        map.put("content", statusContent);

        // Serialising to JSON and parsing back produces a TreeMap of parsed JSON values rather
        // than the original objects, and that map is what the request receives.
        String s = JSON.toJSONString(map);
        final TreeMap<String, Object> stringObjectTreeMap = JSON.parseObject(s, TreeMap.class);
        CommonRequest.requestUpdateOrderStatus(getContext(), stringObjectTreeMap, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // The dialog closes as soon as any response arrives, before the result is checked.
                dismiss();
                if (!TextUtils.isEmpty(response)) {
                    HttpResult parseObject = JSON.parseObject(response, HttpResult.class);
                    // Code 0 is the only result treated as success.
                    if (parseObject != null && parseObject.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(getActivity(), "更新成功");
                        mStatusIntroduce.setText("");
                        if (refreshCallBack != null) {
                            refreshCallBack.done(status);
                        }
                    } else {
                        ShowToastUtil.ShowLongtoast(getActivity(), parseObject.getMsg());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog when the request layer reports that it has finished.
                dismiss();

            }
        });
    }

}
