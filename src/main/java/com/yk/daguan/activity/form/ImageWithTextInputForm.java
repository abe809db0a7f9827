/*
 * Composite element that pairs an image grid with a remark text box, each submitted under its own
 * request key read from the bean's extras, shaped like
 * {"images":{"requestKey":...},"remark":{"requestKey":...,"tip":...}}. FormController stores the
 * defaults for those keys in the holder's multi-value map before geneateView, which reads them to
 * prefill the text and the images. getUploadValues then writes both keys into the form's result
 * object, and isValid never blocks submission.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.adapter.WorkInfoImagesAdapter2;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWithTextInputForm extends FormElementViewHolder {

    // 私有字段
    private WorkInfoImagesAdapter2 formImagesAdapter;
    private CustomGridView customGridView;
    public static final String IMAGE_ID_EDIT = "edits";
    //额外加入一个由请求key标志的EditText
    private EditText inputText;

    /**
     * Both keys are read from extras in geneateView and stay null until then.
     */
    private String requestImageKey;
    private String requestInputKey;

    public ImageWithTextInputForm(Activity context, FormElementBean mElementBean) {
        super(context, mElementBean);
    }

    @Override
    public View geneateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.form_images_with_text,null);
        //设置标题
        TextView label = (TextView)view.findViewById(R.id.name);
        label.setText(getElementBean().getName());

        //获取子view
        customGridView =  (CustomGridView) view.findViewById(R.id.list_imgs);
        inputText = (EditText)view.findViewById(R.id.input);



        List<String> initDatas = new ArrayList<>();
        //解析extras得到最终的数据

        try {
            // If extras is missing "images" or "remark", the optJSONObject calls return null and
            // that part is skipped, leaving its request key null.
            String extras = getElementBean().getExtras();
            // Extras that are not valid JSON are logged by the outer catch, which leaves both keys
            // null and the grid empty.
            JSONObject extrasJson = new JSONObject(extras == null ? "{}" : extras);
            JSONObject imagesJson = extrasJson.optJSONObject("images");
            JSONObject remarkJson = extrasJson.optJSONObject("remark");

            if (remarkJson != null) {
                // The tip becomes the hint, and the remark key selects the prefilled text, which
                // is empty when no default was stored for it.
                inputText.setHint(remarkJson.optString("tip"));
                requestInputKey = remarkJson.optString("requestKey");

                inputText.setText(getMultiUploadValueByKey(requestInputKey));
                inputText.setTag(requestInputKey);
            }

            if (imagesJson != null) {
                requestImageKey = imagesJson.optString("requestKey");
            }
            //确认是否有初始化的数据
            if(requestImageKey != null && TextUtil.isValidate(getMultiUploadValueByKey(requestImageKey))) {

                try {
                    JSONArray jsonArray = new JSONArray(getMultiUploadValueByKey(requestImageKey));
                    for(int i=0;i<jsonArray.length();i++) {
                        initDatas.add(jsonArray.optString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter follows isFormEnable as in ImageInputForm, and the edit item is added only
        // in editable mode.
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

        //设置只读
        if(!isFormEnable) {
            if(inputText != null ) {
                inputText.setEnabled(false);
                inputText.setFocusableInTouchMode(false);
                inputText.setClickable(false);
                inputText.setFocusable(false);
            }
        }
        return view;
    }


    public List<String> getImages(){
        return formImagesAdapter.getImages();
    }

    public JSONArray getImagesJsonArray(){
        return formImagesAdapter.getImagesJsonArray();
    }

    /**
     * Requires geneateView first, since it reads the adapter and the text box. The images go in as
     * a JSON array and the remark as the box's current text.
     */
    public void getUploadValues( JSONObject json) {
        try {
            json.put(requestImageKey,getImagesJsonArray());
            json.put(requestInputKey,inputText.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // 无需校验,始终为true
        return true;

    }
}
