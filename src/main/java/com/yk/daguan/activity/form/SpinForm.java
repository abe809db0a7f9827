/*
 * Shows a single-choice field whose options come from the element or, when a dicKey is set, from
 * the app dictionary under that key. The displayed text and the upload value both start from the
 * default value. Tapping the arrow in an enabled form opens a bottom sheet where each option shows
 * its value and carries its key as the tag, so a choice displays the value and uploads the key.
 * For a stageLeader field inside EditPeriodActivity, the chosen key is also passed to the activity
 * as the leader id.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.R;
import com.yk.daguan.activity.EditPeriodActivity;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.utils.ToastUtils;

import java.util.List;

public class SpinForm extends FormElementViewHolder {
   
    protected EditText mEditText;

    public SpinForm(Activity activity, FormElementBean formElementBean) {
        super(activity, formElementBean);
    }

    @Override
    public View geneateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.form_spinner, null);
        ((TextView) view.findViewById(R.id.name)).setText(getElementBean().getName());
        mEditText = (EditText) view.findViewById(R.id.input);
        setupEditText(mEditText, getElementBean());
        view.findViewById(R.id.arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFormEnable)
                    return;
                onStartToSelect();
            }
        });
        // Text and upload value start out equal, so the default value is what gets uploaded unless
        // a choice is made later.
        if (getElementBean().getDefaultValue() != null) {
            mEditText.setText(getElementBean().getDefaultValue().getV());
            getUploadValue().setV( getElementBean().getDefaultValue().getV());
        }
        // The dictionary lookup replaces the element's options after the view is built.
        // onStartToSelect reads the current list on each tap.
        if (!TextUtils.isEmpty(getElementBean().getDicKey())) {
            // 获取具体的字典配置项目
            getElementBean().setOptions(AppDictBiz.getInstance().getAppdicOptionsByKey(getElementBean().getDicKey()));
        }
        return view;
    }

    protected void onStartToSelect() {
        final List<KeyValuePair> options = getElementBean().getOptions();
        // An empty leader list gets its own message here, instead of the generic configuration
        // error further down.
        if ("stageLeader".equals(getElementBean().getRequestKey()) && getContext() instanceof EditPeriodActivity) {
            // 具体选择负责人情况
            if (options == null || options.size() == 0) {
                ToastUtils.showToast(getContext(), "没有获取到相关人员");
                return;
            }
            getElementBean().setOptions(options);
        }
        if (options != null && options.size() != 0) {
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());
            for (KeyValuePair keyValuePair : options) {
                builder.addItem(keyValuePair.getV(), keyValuePair.getK());
            }
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    dialog.dismiss();
                      
                    // The label is looked up by position in the element's current options, while
                    // the upload value is the sheet tag, which is the option key.
                    mEditText.setText(getElementBean().getOptions().get(position).getV());
                    getUploadValue().setV(tag);
                    if ("stageLeader".equals(getElementBean().getRequestKey()) && getContext() instanceof EditPeriodActivity) {
                        ((EditPeriodActivity) getContext()).setLeaderId(getElementBean().getOptions().get(position).getK());
                    }
                }
            }).build().show();
        } else {
            ToastUtils.showToast(getContext(), "配置错误，无可选项目");
        }
    }

    @Override
    public boolean isValid() {
        if (!"0".equals(getElementBean().getIsNoNull())) {
            return true;
        }
        String text = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The displayed text is used as the upload value only when no value has been set yet,
            // so a key chosen from the sheet is kept.
            if (TextUtils.isEmpty(getUploadValue().getV())) {
                getUploadValue().setV(text);
            }
            return true;
        }
        return false;
    }
}
