/*
 * Form row for an address: a label, a text field set up by the base class, and an arrow that opens
 * a popup holding an AddrPickerAreaView. A chosen address goes both into the field and into the
 * upload value. The bean's default value prefills both, and a dictionary key replaces the bean's
 * options with dictionary entries, which onStartToSelect lists in a bottom sheet. isValid enforces
 * a non-empty field only when the bean marks it required.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.R;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.AddrPickerAreaView;

import java.util.List;

public class AddrForm extends FormElementViewHolder {
    /**
     * Protected so subclasses can read and write the field.
     */
    protected EditText mEditText;
    /**
     * Non-null only while the popup is showing; the dismiss listener sets it back to null.
     */
    private PopupWindow selectAddrPopupWindow;

    public AddrForm(Activity activity, FormElementBean formBean) {
        super(activity, formBean);
    }

    @Override
    public View geneateView(LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.form_spinner, null);

        ((TextView) convertView.findViewById(R.id.name)).setText(getElementBean().getName());

        mEditText = (EditText) convertView.findViewById(R.id.input);
        setupEditText(mEditText, getElementBean());
        convertView.findViewById(R.id.arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the form is disabled.
                if (!isFormEnable) return;
                showSelectAddrPopupWindow(new DialogUtils.SpinDialogResultListner() {
                    @Override
                    public void onClick(String key, String value) {
                        // The picker passes the address as both key and value, so the value is
                        // what gets stored.
                        getUploadValue().setV(value);
                        mEditText.setText(value);
                    }
                });
            }
        });

        if (getElementBean().getDefaultValue() != null) {
            mEditText.setText(getElementBean().getDefaultValue().getV());
            getUploadValue().setV(getElementBean().getDefaultValue().getV());
        }

        // The options are loaded after the view is built; onStartToSelect reads them later.
        if (!TextUtils.isEmpty(getElementBean().getDicKey())) {
            getElementBean().setOptions(AppDictBiz.getInstance().getAppdicOptionsByKey(getElementBean().getDicKey()));
        }

        return convertView;
    }

    /**
     * Shows the options in a bottom sheet. Each item's text is V and its tag is K, so picking one
     * shows V in the field but stores K as the upload value. With no options it only shows a
     * toast.
     */
    protected void onStartToSelect() {
        List<KeyValuePair> list = getElementBean().getOptions();
        if (null == list || list.size() == 0) {
            ToastUtils.showToast(getContext(), "配置错误，无可选项目");
        } else {
            QMUIBottomSheet.BottomListSheetBuilder buidler = new QMUIBottomSheet.BottomListSheetBuilder(getContext());

            for (KeyValuePair periodModel : list) {
                buidler.addItem(periodModel.getV(), periodModel.getK());
            }

            buidler.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    dialog.dismiss();
                    mEditText.setText(getElementBean().getOptions().get(position).getV());
                    getUploadValue().setV(tag);
                }
            });

            buidler.build().show();
        }
    }

    @Override
    public boolean isValid() {
        // A value is required only when isNoNull equals "0"; any other value, including null,
        // passes at once.
        if (!"0".equals(getElementBean().getIsNoNull())) {
            return true;
        }
        // Trimmed field text is copied into the upload value, so text typed by hand is sent as
        // well.
        String value = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            getUploadValue().setV(value);
            return true;
        }
        return false;
    }

    private void showSelectAddrPopupWindow(DialogUtils.SpinDialogResultListner spinDialogResultListner) {
        try {
            View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            AddrPickerAreaView addrPickerAreaView = popupWindowView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String addr) {
                    // An empty address reaches no listener but still closes the popup.
                    if (!TextUtils.isEmpty(addr)) {
                        spinDialogResultListner.onClick(addr, addr);
                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });

            // The popup takes a fixed width and height from the dp_360 and dp_370 dimensions.
            float dp360 = getContext().getResources().getDimension(R.dimen.dp_360);
            float dp370 = getContext().getResources().getDimension(R.dimen.dp_370);

            // 设置弹出窗体的View
            selectAddrPopupWindow = new PopupWindow((int) dp360, (int) dp370);
            selectAddrPopupWindow.setContentView(popupWindowView);
            // 设置弹出窗体可点击
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            // 弹出时使背景变暗
            WindowManager.LayoutParams para = getContext().getWindow().getAttributes();
            para.alpha = 0.4f;
            getContext().getWindow().setAttributes(para);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams para = getContext().getWindow().getAttributes();
                    para.alpha = 1f;
                    getContext().getWindow().setAttributes(para);
                    selectAddrPopupWindow = null;
                }
            });

            // 设置弹出窗体动画效果
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);

            // Anchored to the text field's window and placed at its bottom edge.
            selectAddrPopupWindow.showAtLocation(this.mEditText, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
