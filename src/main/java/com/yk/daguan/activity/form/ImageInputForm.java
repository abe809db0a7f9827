/*
 * Single-key image element that shows its images in a grid backed by WorkInfoImagesAdapter2.
 * Initial images come from the bean's default value, a JSON array string, and in editable mode an
 * extra edit item is appended after them. FormController reads the images through
 * getImagesJsonArray, while isValid only checks that a required element has at least one real
 * image.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.adapter.WorkInfoImagesAdapter2;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImageInputForm extends FormElementViewHolder {

    private WorkInfoImagesAdapter2 formImagesAdapter;
    private CustomGridView customGridView;
    /**
     * Marker item appended to the adapter in editable mode; isValid subtracts it from the count.
     */
    public static final String IMAGE_ID_EDIT = "edits";
    public ImageInputForm(Activity context, FormElementBean mElementBean) {
        super(context, mElementBean);
    }

    @Override
    public View geneateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.form_images,null);
        TextView label = (TextView)view.findViewById(R.id.name);
        label.setText(getElementBean().getName());
        customGridView =  (CustomGridView) view.findViewById(R.id.list_imgs);
        List<String> initDatas = new ArrayList<>();
        //确认是否有初始化的数据
        if(getElementBean().getDefaultValue()!=null && TextUtil.isValidate(getElementBean().getDefaultValue().getV())) {
            try {
                JSONArray jsonArray = new JSONArray(getElementBean().getDefaultValue().getV());
                for(int i=0;i<jsonArray.length();i++) {
                    initDatas.add(jsonArray.optString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The adapter follows isFormEnable, which treats an empty enable value as editable.
        formImagesAdapter = new WorkInfoImagesAdapter2(getContext(), initDatas,isFormEnable);
        if(isFormEnable) {
            //如果是可编辑模式，则添加编辑图标
            formImagesAdapter.addItem(IMAGE_ID_EDIT);
        }

        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        customGridView.setAdapter(formImagesAdapter);

        return view;
    }

    @Override
    public boolean isValid() {
        //若是非空，图片不可以为0
        if(!"0".equals(getElementBean().getIsNoNull())) return true;
        if(formImagesAdapter!=null){
            // The edit placeholder is not counted, so an editable form needs at least one
            // real image.
            return formImagesAdapter.getCount() - (isFormEnable ? 1 : 0) > 0;
        }
        // Reached when geneateView has not yet created the adapter.
        return false;
    }

    /**
     * Both getters need geneateView to have created the adapter first.
     */
    public List<String> getImages(){
        return formImagesAdapter.getImages();
    }

    public JSONArray getImagesJsonArray(){
        return formImagesAdapter.getImagesJsonArray();
    }
}
