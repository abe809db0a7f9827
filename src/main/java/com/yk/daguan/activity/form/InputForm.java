/*
 * Single-line or multi-line text element. geneateView picks the layout from the bean's lines
 * value, then applies the default value, read-only state, a custom hint and an optional length
 * limit. isValid copies the trimmed text into the upload pair that FormController then submits.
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

public class InputForm extends FormElementViewHolder {
    private EditText mEditText;

    public InputForm(Activity context, FormElementBean mElementBean) {
        super(context, mElementBean);
    }

    @Override
    public View geneateView(LayoutInflater inflater) {

        // An empty lines value or "1" uses the single-line layout; any other value, such as "3",
        // uses the multi-line one.
        View view = inflater.inflate(TextUtils.isEmpty(getElementBean().getLines())||"1".equals(getElementBean().getLines())?R.layout.form_input:R.layout.form_input_lines,null);
        TextView label = (TextView)view.findViewById(R.id.name);

        label.setText(getElementBean().getName());
        mEditText = (EditText) view.findViewById(R.id.input);
        setupEditText(mEditText,getElementBean());

        //适配多行,需要修改为多行
        if(!TextUtils.isEmpty(getElementBean().getLines())&&!"1".equals(getElementBean().getLines())){
            // Replaces the input type set by setupEditText, so a multi-line field loses the
            // numeric keyboard.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mEditText.setHorizontallyScrolling(false);
            mEditText.setSingleLine(false);
        }

        //初始化数据
        if(getElementBean().getDefaultValue()!=null) {
            mEditText.setText(getElementBean().getDefaultValue().getV());
        }

        //设置只读
        if(!isFormEnable) {
            mEditText.setEnabled(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setClickable(false);
            mEditText.setFocusable(false);
        }

        // A bean hint overrides the generic hint that setupEditText set.
        if(!TextUtils.isEmpty(getElementBean().getHint())) {
            mEditText.setHint(getElementBean().getHint());
        }

        if(!TextUtils.isEmpty(getElementBean().getExtras())) {
            //有额外配置项,解析出len并设定最大长度
            try {
                // For example, extras {"len":20} limit input to 20 characters; extras that are not
                // valid JSON are logged and leave no limit.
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
        // Requires geneateView first. Surrounding spaces are dropped, so "  ab " is stored as
        // "ab".
        String result =  mEditText.getText().toString().trim();
        getUploadValue().setV(result);
        //非空类型的需要判断
        if(!"0".equals(getElementBean().getIsNoNull())) return true;

        return !TextUtils.isEmpty(result);
    }
}
