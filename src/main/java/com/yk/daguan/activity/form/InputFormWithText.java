/*
 * Text element with an extra label filled from the bean's tip. Apart from that label and its
 * single layout, it sets up and validates the input as InputForm does: default value, multi-line
 * mode, read-only state, hint, length limit, and a trimmed value copied into the upload pair by
 * isValid.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yk.daguan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InputFormWithText extends FormElementViewHolder {

    private EditText mEditText;

    public InputFormWithText(Activity context, FormElementBean mElementBean) {
        super(context, mElementBean);
    }

    @Override
    public View geneateView(LayoutInflater inflater) {
        // One layout is used whatever the lines value; only the input type and line mode change
        // below.
        View view = inflater.inflate(R.layout.form_input_with_text,null);
        TextView label = (TextView)view.findViewById(R.id.name);

        label.setText(getElementBean().getName());
        mEditText = (EditText) view.findViewById(R.id.input);
        setupEditText(mEditText,getElementBean());

        //适配多行,需要修改为多行
        if(!TextUtils.isEmpty(getElementBean().getLines())&&!"1".equals(getElementBean().getLines())){
            // Overrides the input type from setupEditText, so a multi-line field loses the numeric
            // keyboard.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mEditText.setHorizontallyScrolling(false);
            mEditText.setSingleLine(false);
        }

        //初始化数据
        if(getElementBean().getDefaultValue()!=null) {
            mEditText.setText(getElementBean().getDefaultValue().getV());
        }
        //设置小补充文字
        TextView  attachText = (TextView)view.findViewById(R.id.input_text);
        // The bean's tip fills this label in both editable and read-only modes.
        attachText.setText(getElementBean().getTip());

        if(!isFormEnable) {
            mEditText.setEnabled(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setClickable(false);
            mEditText.setFocusable(false);
        }

        if(!TextUtils.isEmpty(getElementBean().getHint())) {
            mEditText.setHint(getElementBean().getHint());
        }

        if(!TextUtils.isEmpty(getElementBean().getExtras())) {
            //有额外配置项,解析出len并设定最大长度
            try {
                // For example, {"len":10} caps input at 10 characters; extras that are not valid
                // JSON are logged and leave no limit.
                JSONObject extras = new JSONObject(getElementBean().getExtras());
                if(extras.has("len")) {
                    int len = extras.optInt("len");
                    mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});//最大输入长度
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return view;
    }

    @Override
    public boolean isValid() {
        // Must run after geneateView; as in InputForm, surrounding spaces are trimmed before the
        // value is stored.
        String result =  mEditText.getText().toString().trim();
        getUploadValue().setV(result);
        //非空类型的需要判断
        if(!"0".equals(getElementBean().getIsNoNull())) return true;

        return !TextUtils.isEmpty(result);
    }
}
