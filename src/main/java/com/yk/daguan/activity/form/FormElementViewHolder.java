/*
 * Base for every form element: it keeps the element's bean and activity, works out from the bean
 * whether the element is editable, and holds the values to submit. Single-key elements fill one
 * key/value pair keyed by the bean's request key. Composite elements use a map of several request
 * keys instead. Subclasses build their view in geneateView and check and refresh their value in
 * isValid.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.yk.daguan.entity.KeyValuePair;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormElementViewHolder {

    private FormElementBean mElementBean;
    private Activity mContext;
    protected boolean isFormEnable = true;//表单是否可编辑
    private KeyValuePair uploadValue;//用于生产每个input要上传的数据,若出现多个key请自行控制提交的json数据
    /**
     * Created lazily by the first putMultiUploadValue, so it stays null for single-key elements.
     */
    private Map<String,String> multiUploadValue;// 这是用于处理一些页面内含有多个子视图的特殊请求情况，key为请求key，value为该key的值

    public void putMultiUploadValue(String key, String value){
        if(multiUploadValue == null) {
            multiUploadValue = new HashMap<>();
        }
        multiUploadValue.put(key,value);

    }

    /**
     * Returns an empty string both when the map is missing and when the key is absent.
     */
    public String getMultiUploadValueByKey(String key){
        if(multiUploadValue != null && multiUploadValue.containsKey(key)) {
            return multiUploadValue.get(key);
        }else {
            return "";
        }

    }

    /**
     * Copies every map entry into json, overwriting keys already there; nothing happens when the
     * map was never created.
     */
    public void getMultiUploadValueIntoJson(JSONObject json){
        if(multiUploadValue != null) {
            Set<String> keySet = multiUploadValue.keySet();
            if(keySet != null && keySet.size()>0) {
                for(String key:keySet) {
                    try {
                        json.put(key,multiUploadValue.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

    }


    /**
     * The key is fixed here, and subclasses set only the value. An enable value of "1" keeps the
     * element editable, any other non-empty value makes it read-only, and an empty or missing
     * value leaves it editable.
     */
    public FormElementViewHolder(Activity context, FormElementBean mElementBean) {
        this.mContext = context;
        this.mElementBean = mElementBean;
        this.uploadValue = new KeyValuePair();
        this.uploadValue.setK(mElementBean.getRequestKey());
        //若设置了该enable字段，则继承自该字段
        if(!TextUtils.isEmpty(mElementBean.getEnable())) {
            this.isFormEnable = mElementBean.getEnable().equals("1");
        }
    }
    /**
     * Inputs whose inputType is "num" get a numeric keyboard; "date" elements get a choose-a-time
     * hint and all others a please-enter hint.
     */
    protected void setupEditText(EditText edit,FormElementBean elementBean){
        edit.setInputType("num".equals(elementBean.getInputType())? InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT);
        edit.setHint(elementBean.getType().equals("date")?"请选择时间":"请输入");
        if(elementBean.getDefaultValue() !=null ){
            edit.setText(elementBean.getDefaultValue().getV());
        }
    }

    public FormElementBean getElementBean() {
        return mElementBean;
    }

    public Activity getContext() {
        return mContext;
    }



    public abstract View geneateView(LayoutInflater inflater);
    public abstract boolean isValid();

    public KeyValuePair getUploadValue() {
        return uploadValue;
    }

    public void setUploadValue(KeyValuePair uploadValue) {
        this.uploadValue = uploadValue;
    }
}
