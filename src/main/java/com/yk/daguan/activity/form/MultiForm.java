/*
 * Builds a compound field of up to two text inputs and one unit selector. Each part is turned on
 * by an input1, input2 or select object in the element's extras JSON. A configured part takes its
 * tip, hint, optional numeric mode, requestKey and starting value from that object. Any earlier
 * upload value stored under its requestKey then overrides the text. The selector opens a bottom
 * sheet of options and writes the chosen text into a non-editable field. isValid checks every
 * shown part when the field is required, and getUploadValues writes each part's trimmed text under
 * its requestKey.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.R;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiForm extends FormElementViewHolder {

    private EditText mEditText;
    private EditText et_1,et_2,et_select;
    private TextView et_tag1,et_tag2;
    private List<KeyValuePair> selectList;
    /**
     * Each key stays null unless its part is configured. getUploadValues gates each part on its
     * key before reading that part's view.
     */
    private String key_input1,key_input2,key_select;

    public MultiForm(Activity activity, FormElementBean formElementBean) {
        super(activity, formElementBean);
    }

    @Override
    public View geneateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.form_multi_input, null);
        ((TextView) view.findViewById(R.id.name)).setText(getElementBean().getName());
        try{
            String extras = getElementBean().getExtras();
            // Null extras are treated as an empty object, so no part is shown. Extras that are not
            // valid JSON throw JSONException, which skips the rest of the setup and returns the
            // view as inflated.
            final JSONObject extraJson = new JSONObject(extras == null ? "{}" : extras);
            if(extraJson.has("input1")){
                view.findViewById(R.id.layout_input_1).setVisibility(View.VISIBLE);
                et_1 = view.findViewById(R.id.et_1);
                et_tag1 = view.findViewById(R.id.et_tag1);
                et_tag1.setText(extraJson.optJSONObject("input1").optString("tip"));
                String hint = extraJson.optJSONObject("input1").optString("hint");
                key_input1 = extraJson.optJSONObject("input1").optString("requestKey");
                if(!TextUtils.isEmpty(hint)){
                    et_1.setHint(hint);
                }
                // Only the presence of a num entry matters; its value is never read.
                if(extraJson.optJSONObject("input1").has("num")){
                    et_1.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // The configured value is set first so that a stored upload value found below can
                // replace it.
                et_1.setText(extraJson.optJSONObject("input1").optString("value"));

                // 上次修改内容
                if (TextUtil.isValidate(getMultiUploadValueByKey(key_input1))) {
                    et_1.setText(getMultiUploadValueByKey(key_input1));
                }
            }

            if(extraJson.has("input2")){
                view.findViewById(R.id.layout_input_2).setVisibility(View.VISIBLE);
                et_2 = view.findViewById(R.id.et_2);
                et_tag2 = view.findViewById(R.id.et_tag2);
                et_2.setText(extraJson.optJSONObject("input2").optString("value"));
                et_tag2.setText(extraJson.optJSONObject("input2").optString("tip"));
                // The separator is only appended when input1 is configured.
                if (et_tag1 != null) {
                    et_tag1.append("，");
                }
                String hint = extraJson.optJSONObject("input2").optString("hint");
                if(!TextUtils.isEmpty(hint)){
                    et_2.setHint(hint);
                }
                if(extraJson.optJSONObject("input2").has("num")){
                    et_2.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                key_input2 = extraJson.optJSONObject("input2").optString("requestKey");

                // 上次修改内容
                if (TextUtil.isValidate(getMultiUploadValueByKey(key_input2))) {
                    et_2.setText(getMultiUploadValueByKey(key_input2));
                }
            }

            if(extraJson.has("select")){
                view.findViewById(R.id.layout_select).setVisibility(View.VISIBLE);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isFormEnable)
                            return;
                        // The options are re-read on every tap, and the sheet opens only when the
                        // array is non-empty.
                        JSONArray jsonArray = extraJson.optJSONObject("select").optJSONArray("options");
                        if(jsonArray.length() > 0){
                            selectList = JSON.parseArray(jsonArray.toString(),KeyValuePair.class);
                            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());
                            // For these three field names, the configured options only decide
                            // whether the sheet opens. The list actually shown comes from the
                            // quantity_unit dictionary.
                            if(getElementBean().getName().equals("工资标准") || getElementBean().getName().equals("工程总量") || getElementBean().getName().equals("工程数量")){
                                selectList =  AppDictBiz.getInstance().getAppdicOptionsByKey("quantity_unit");    // 读取默认的字典
                            }
                            for (KeyValuePair keyValuePair : selectList){
                                // Both the label and the tag are the display text, so the chosen
                                // unit is stored as text rather than as a key.
                                builder.addItem(keyValuePair.getV(), keyValuePair.getV());
                            }
                            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                @Override
                                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                    dialog.dismiss();
                                    // selectList is read at tap time, so the position indexes the
                                    // same list that filled the sheet.
                                    et_select.setText(selectList.get(position).getV());
                                }
                            }).build().show();
                        }
                    }
                };
                et_select = view.findViewById(R.id.et_select);
                view.findViewById(R.id.layout_select).setOnClickListener(onClickListener);
                view.findViewById(R.id.arrow).setOnClickListener(onClickListener);
                et_select.setOnClickListener(onClickListener);
                // These calls stop the field from taking focus or typing. Taps then reach the
                // selector through the surrounding layout and the arrow, and the listener returns
                // early in a read-only form.
                et_select.setFocusable(false);
                et_select.setClickable(false);
                et_select.setEnabled(false);
                et_select.setFocusableInTouchMode(false);
                key_select = extraJson.optJSONObject("select").optString("requestKey");

                String unit = extraJson.optJSONObject("select").optString("value");
                // When no value is configured, the field shows a placeholder prompt as a hint, so
                // the field text stays empty for the emptiness check in isValid.
                et_select.setHint("单位选择");
                et_select.setText(unit);

                // 上次修改内容
                if (TextUtil.isValidate(getMultiUploadValueByKey(key_select))) {
                    et_select.setText(getMultiUploadValueByKey(key_select));
                }
            }

            // Read-only forms lock both text inputs here. The selector needs no change, since its
            // field is already non-editable and its listener checks isFormEnable.
            if(!isFormEnable){
                // 只读情况下
                if (et_1 != null) {
                    et_1.setEnabled(false);
                    et_1.setFocusableInTouchMode(false);
                    et_1.setClickable(false);
                    et_1.setFocusable(false);
                }
                if (et_2 != null) {
                    et_2.setEnabled(false);
                    et_2.setFocusableInTouchMode(false);
                    et_2.setClickable(false);
                    et_2.setFocusable(false);
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isValid() {
        // Only an isNoNull of "0" makes the parts required, and each part is checked only if it
        // was shown. For example, extras holding only input1 require just et_1 to be non-empty.
        if (!"0".equals(getElementBean().getIsNoNull())) {
            return true;
        }
        if(et_1 != null && TextUtils.isEmpty(et_1.getText().toString())){
            return false;
        }
        if(et_2 != null && TextUtils.isEmpty(et_2.getText().toString())){
            return false;
        }
        if(et_select != null && TextUtils.isEmpty(et_select.getText().toString())){
            return false;
        }
        return true;
    }

    /**
     * Fills the caller's object in place with trimmed values. A JSONException is logged and skips
     * any remaining parts.
     */
    public void getUploadValues (JSONObject jsonObject) {
        try {
            if (TextUtil.isValidate(key_input1)) {
                jsonObject.put(key_input1, et_1.getText().toString().trim());
            }
            if (TextUtil.isValidate(key_input2)) {
                jsonObject.put(key_input2, et_2.getText().toString().trim());
            }
            if (TextUtil.isValidate(key_select)) {
                jsonObject.put(key_select, et_select.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
