/*
 * Builds a data-driven form inside a LinearLayout. Element descriptions parsed from JSON become
 * FormElementBean objects, and each bean's type picks a FormElementViewHolder subclass that
 * inflates its row; the holders are kept in display order. Default values from a second JSON text
 * are copied into matching beans, or into the multi-key map of composite holders, before their
 * views are built. Calls must run in order: setEditable, then setupFormData, then drawViews, and
 * only after that checkForms or getAllFormData, which walk the holder list that drawViews creates.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yk.daguan.R;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormController {
    /**
     * 表单解析与展示的控制类
     */
    private LinearLayout formLayout;

    /**
     * Created in drawViews, so addLine and addBlank can only run once drawViews has started.
     */
    private LayoutInflater mInflater;
    private Activity context;
    private List<FormElementBean> mFormDataList;

    /**
     * Rebuilt by each drawViews call in element order and null until then, which checkForms treats
     * as an invalid form.
     */
    private List<FormElementViewHolder> mFormElementViewHolders; //持有表单视图

    /**
     * Read only by setupFormData(String, String) and the "images" case in getView, so it must be
     * set before those run for elements to become read-only.
     */
    private boolean editable = true;//控制所有表单是否可编辑

    /**
     * Holds the parsed defaults and is also the object getAllFormData fills and returns, so
     * default keys that no holder writes are still returned.
     */
    private JSONObject initDefaultData = new JSONObject();//初始化默认值

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Parses a JSON array text with fastjson into beans; defaults and the editable flag are not
     * applied on this path.
     */
    public void setupFormData(String datas){
        mFormDataList = JSON.parseArray(datas, FormElementBean.class);
    }


    public void setupFormData(String datas,String defaultDatas){
        mFormDataList = JSON.parseArray(datas, FormElementBean.class);
        try {
            // When defaultDatas fails TextUtil.isValidate the method returns here, so neither the
            // defaults nor the read-only flag reach the beans.
            if(!TextUtil.isValidate(defaultDatas)) return;
            initDefaultData = new JSONObject(defaultDatas);
            //不可编辑时将所有表单的enable改为0,并填入默认值
            for(int i=0;i<mFormDataList.size();i++){
                FormElementBean bean = mFormDataList.get(i);
                if(!editable){
                    bean.setEnable("0");
                }
                // For example, defaults {"title":"abc"} and a bean whose requestKey is "title"
                // give that bean the default pair ("title", "abc"); optString turns a non-string
                // value into its text.
                if(initDefaultData.has(bean.getRequestKey())){
                    bean.setDefaultValue(new KeyValuePair(bean.getRequestKey(),initDefaultData.optString(bean.getRequestKey())));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupFormData(JSONObject jsonObject){
        mFormDataList = JSON.parseArray(jsonObject.toString(), FormElementBean.class);
    }


    /**
     * Each holder writes its current value into initDefaultData under its request key, replacing
     * any default there; repeated calls reuse and return the same object.
     */
    public JSONObject getAllFormData(){
        if(initDefaultData == null) initDefaultData = new JSONObject();
        for (FormElementViewHolder viewHolders: mFormElementViewHolders) {
            try {
                // Image holders store a JSON array of their images rather than a single string.
                if (viewHolders instanceof ImageInputForm) {
                    initDefaultData.put(viewHolders.getUploadValue().getK().toString(),((ImageInputForm) viewHolders).getImagesJsonArray());
                    continue;
                }
                // Composite holders write several keys of their own, so the single upload pair is
                // not used for them.
                if (viewHolders instanceof ImageWithTextInputForm) {
                    ((ImageWithTextInputForm) viewHolders).getUploadValues(initDefaultData);
                    continue;
                }
                if (viewHolders instanceof MultiForm) {
                    ((MultiForm) viewHolders).getUploadValues(initDefaultData);
                    continue;
                }
                if (viewHolders instanceof WorkrecordCalculateForm) {
                    ((WorkrecordCalculateForm) viewHolders).getUploadValues(initDefaultData);
                    continue;
                }
                if (viewHolders instanceof MemberInputForm) {
                    initDefaultData.put(viewHolders.getUploadValue().getK().toString(),((MemberInputForm) viewHolders).getAllMembersArray());
                    continue;
                }
                // For plain inputs, isValid copies the trimmed text into the upload pair, so it
                // must run before the pair is read; its boolean result is ignored here.
                viewHolders.isValid();
                initDefaultData.put(viewHolders.getUploadValue().getK().toString(), viewHolders.getUploadValue().getV());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return initDefaultData;
    }

    /**
     * Checks holders in display order and stops at the first incomplete one, toasting its name;
     * having no holders at all, as before drawViews, counts as not valid.
     */
    public boolean checkForms(){
        //校验所有表单
        if (mFormElementViewHolders == null || mFormElementViewHolders.size() == 0)
            return false;
        for (FormElementViewHolder viewHolders: mFormElementViewHolders) {
            if(!viewHolders.isValid()){
                //信息未填写完整,需要跳出
                ToastUtils.showToast(context,"您尚未填写"+viewHolders.getElementBean().getName());
                return false;
            }
        }
        return true;

    }

    private FormElementBean getItem(int position){
        return mFormDataList.get(position);
    }

    /**
     * With a contentView, the container is looked up inside it and its children are kept;
     * otherwise it is taken from the activity and emptied first.
     */
    public FormController(Activity context,View contentView) {
        this.context = context;
        if(contentView != null) {
            formLayout = (LinearLayout) contentView.findViewById(R.id.form_container);
        }else {
            formLayout = (LinearLayout) context.findViewById(R.id.form_container);
            formLayout.removeAllViews();
        }

    }

    public List<FormElementBean> getmFormDataList() {
        return mFormDataList;
    }

    public void setmFormDataList(List<FormElementBean> mFormDataList) {
        this.mFormDataList = mFormDataList;
    }

    /**
     * Requires setupFormData first. A divider line is added before every element that yields a
     * view, while "blank" and "area" add only a spacer. For example, types [input, blank, date]
     * give line, input, spacer, line, date.
     */
    public void drawViews() {
        mFormElementViewHolders = new ArrayList<>();
        int size = mFormDataList.size();
        mInflater = LayoutInflater.from(context);
        for (int i = 0; i < size; i++) {
            FormElementBean formElementBean = getItem(i);
            View view = getView(formElementBean);
            if (null != view) {
                addLine();
                formLayout.addView(view, getLayoutParam());
                formLayout.invalidate();
            }
        }
    }

    /**
     * 定制表单项View的LayoutParams，子类可重写，默认match_parent、wrap_content
     *
     * @return LinearLayout.LayoutParams
     */
    public LinearLayout.LayoutParams getLayoutParam() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates the holder for the bean's type and registers it, so validation and collection see it
     * in display order, then returns its inflated view; a null return means nothing is added for
     * that element.
     */
    private View getView(FormElementBean formElementBean) {
        switch (formElementBean.getType()) {
            case "input": {
                InputForm inputForm = new InputForm(context, formElementBean);
                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }

            case "inputWithText": {
                InputFormWithText inputForm = new InputFormWithText(context, formElementBean);
                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }


            case "blank": {
                addBlank();
                return null;
            }

            case "area": {
                addBlank();
                return null;
            }

            case "action": {
                ActionForm inputForm = new ActionForm(context, formElementBean);
                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }


            case "addr": {
                AddrForm inputForm = new AddrForm(context, formElementBean);
                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }

            case "text": {
                TextForm textForm = new TextForm(context, formElementBean);
                mFormElementViewHolders.add(textForm);
                return textForm.geneateView(mInflater);
            }

            case "date": {
                DateForm dateForm = new DateForm(context, formElementBean);
                mFormElementViewHolders.add(dateForm);
                return dateForm.geneateView(mInflater);
            }

            case "spin": {
                SpinForm spinForm = new SpinForm(context, formElementBean);
                mFormElementViewHolders.add(spinForm);
                return spinForm.geneateView(mInflater);
            }

            case "images": {
                // Must come before construction, because the holder's constructor reads enable to
                // decide isFormEnable.
                if (!editable) {
                    formElementBean.setEnable("0");//如果不可编辑,设置enable为0
                }
                ImageInputForm inputForm = new ImageInputForm(context, formElementBean);
                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }

            case "multi": {
                //该选项是子选项,填在key中,需要对所有子项读取key
                MultiForm inputForm = new MultiForm(context, formElementBean);
                // The defaults go into the holder before geneateView, since composite holders read
                // their initial values from that map while building the view.
                if(initDefaultData != null) {
                    putDefaultValueIntoMultiKeys(formElementBean, inputForm);
                }

                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }

            case "work_record_calculate": {
                //该选项是子选项,填在key中,需要对所有子项读取key
                WorkrecordCalculateForm inputForm = new WorkrecordCalculateForm(context,formElementBean);
                if(initDefaultData != null) {
                    putDefaultValueIntoMultiKeys(formElementBean, inputForm);
                }

                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }

            case "imagesWithText": {
                //该选项是子选项,填在key中,需要对所有子项读取key
                ImageWithTextInputForm inputForm = new ImageWithTextInputForm(context, formElementBean);
                if(initDefaultData != null) {
                    putDefaultValueIntoMultiKeys(formElementBean, inputForm);
                }

                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }

            case "members": {

                MemberInputForm inputForm = new MemberInputForm(context, formElementBean);
                mFormElementViewHolders.add(inputForm);
                return inputForm.geneateView(mInflater);
            }


            // Unknown types get no holder, no view and no divider, so they are neither validated
            // nor submitted.
            default:
                //到这里说明非法的type,跳过一个表单
                return null;
        }
    }

    /**
     * 专门用来对multi的各个value进行赋值的方法
     */
    private void putDefaultValueIntoMultiKeys(FormElementBean bean, FormElementViewHolder inputForm) {
        // Every listed key gets an entry, and optString yields an empty string for keys absent
        // from the defaults. For example, keys [a, b] with defaults {"a":"1"} store a="1" and
        // b="".
        List<String> keyList = bean.getRequestKeyList();
        if(keyList != null && keyList.size()>0 ) {
            for(String key : keyList) {
                inputForm.putMultiUploadValue(key,initDefaultData.optString(key));
            }
        }

    }

    /**
     * Inflated divider, 3dp high and as wide as the container.
     */
    public void addLine() {
        View line = mInflater.inflate(
                R.layout.form_line, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dpToPx(3));
        formLayout.addView(line, params);
    }

    /**
     * Inflated spacer, 12dp high, used for "blank" and "area" elements.
     */
    public void addBlank() {
        View blank = mInflater.inflate(
                R.layout.form_blank, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dpToPx(12));
        formLayout.addView(blank, params);
    }

}
