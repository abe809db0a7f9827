/*
 * Shows a full-width dialog at the bottom of the screen with a cancel button and two choices,
 * whose labels come from two SpinnerEntity arguments. Picking a choice passes that entity's index,
 * as a decimal string, to the registered callback and then closes the dialog; cancel closes it
 * without calling back. Setup in onViewCreated finds the views first, then wires the clicks, then
 * fills the labels from the arguments.
 */
package com.yk.daguan.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.interfaces.CommonCallback;

public class UpdateOrderStatusDialog extends BaseDialogFragment {
    private TextView mNegativeBtn;
    private TextView mBaiBtn;
    private TextView mGaoDeBtn;
    private CommonCallback mCommonCallback;
    private SpinnerEntity spinnerOne;
    private SpinnerEntity spinnerTwo;

    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置样式
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreen);
    }

    /**
     * Window animation, size and gravity are reapplied on every resume; the width matches the
     * parent and the height wraps the content.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.DialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置属性
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update_order_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches outside the dialog's content do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View view) {
        mNegativeBtn = view.findViewById(R.id.btn_negative);
        mBaiBtn = view.findViewById(R.id.btn_bai);
        mGaoDeBtn = view.findViewById(R.id.btn_gao_de);
    }

    private void initEvent() {
        mNegativeBtn.setOnClickListener(view -> {
            dismiss();
        });
        mBaiBtn.setOnClickListener(view -> {
            // The callback and dismiss run only while the fragment has a context; an index of 3
            // reaches the callback as "3".
            if (getContext() != null) {
                if (mCommonCallback != null) {
                    mCommonCallback.done(spinnerOne.getIndex() + "");
                }
                dismiss();
            }
        });
        mGaoDeBtn.setOnClickListener(view -> {
            if (getContext() != null) {
                if (mCommonCallback != null) {
                    mCommonCallback.done(spinnerTwo.getIndex() + "");
                }
                dismiss();
            }
        });
    }

    /**
     * Labels come from the "order_status_one" and "order_status_two" arguments; with no arguments
     * the method returns early and the buttons keep their layout text.
     */
    private void initData() {
        Bundle bundle =getArguments();
        if (bundle == null){
            return;
        }
        spinnerOne = (SpinnerEntity)bundle.getSerializable("order_status_one");
        spinnerTwo = (SpinnerEntity)bundle.getSerializable("order_status_two");
        mBaiBtn.setText(spinnerOne.getContent());
        mGaoDeBtn.setText(spinnerTwo.getContent());

    }


}
