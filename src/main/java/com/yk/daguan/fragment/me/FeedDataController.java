/*
 * Runs a feedback form with four mutually exclusive type buttons (the first starts selected), a
 * text box whose hint view hides while text is present, and an image grid whose adapter starts
 * with an "edits" entry. On submit it checks the text and builds a JSON body from the type code
 * "01" to "04", the image id array and the current user's id, account and name. It then posts the
 * body; on code 0 it toasts success, clears the text and images and puts "edits" back, and any
 * other outcome shows a failure toast.
 */
package com.yk.daguan.fragment.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.WorkInfoImagesAdapter2;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDataController extends BaseSubViewController {

    /**
     * The order sets the feed type code: index 0 gives "01", index 3 gives "04".
     */
    private List<View> btn_feeds = new ArrayList<>();
    private EditText et_feedback;
    private WorkInfoImagesAdapter2 workInfoImagesAdapter;
    private CustomGridView customGridView;
    /**
     * Hint view that is shown only while the feedback text is empty.
     */
    private View tx_infos;

    public FeedDataController(String title, View v) {
        super(title, v);
        btn_feeds.add(v.findViewById(R.id.btn_feed_1));
        btn_feeds.add(v.findViewById(R.id.btn_feed_2));
        btn_feeds.add(v.findViewById(R.id.btn_feed_3));
        btn_feeds.add(v.findViewById(R.id.btn_feed_4));
        et_feedback = (EditText) v.findViewById(R.id.et_feedback);
        customGridView = (CustomGridView) v.findViewById(R.id.list_imgs);
        tx_infos = v.findViewById(R.id.tx_infos);
        final View btnFeedOk = v.findViewById(R.id.btn_feed_ok);
        //添加文本监听
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // INVISIBLE keeps the hint's layout space, so the form does not shift as
                    // typing starts.
                    tx_infos.setVisibility(View.INVISIBLE);
                } else {
                    tx_infos.setVisibility(View.VISIBLE);
                }
            }
        });
        //默认选中第一个
        btn_feeds.get(0).setSelected(true);
        for (View btn : btn_feeds) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View btn : btn_feeds) {
                        // Selects the tapped button and clears the rest, keeping a single choice.
                        btn.setSelected(btn == v ? true : false);
                    }
                }
            });
        }
        workInfoImagesAdapter = new WorkInfoImagesAdapter2(contentView.getContext(), new ArrayList<String>(), true);
        // Seeds the grid with the "edits" entry unless the adapter already holds one; the success
        // path adds it back after clear.
        if (!workInfoImagesAdapter.containsEdit()) {
            workInfoImagesAdapter.addItem("edits");
        }
        customGridView.setAdapter(workInfoImagesAdapter);

        //反馈的按钮
        btnFeedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeText = et_feedback.getText().toString().trim();
                // Trimmed text that fails TextUtil.isValidate shows "反馈内容不能为空" (content cannot be
                // empty), and nothing is sent.
                if (!TextUtil.isValidate(typeText)) {
                    ToastUtils.showToast(contentView.getContext(), "反馈内容不能为空");
                    return;
                }
                // Defaults to "01"; the selected button at index i gives "0" + (i + 1), for
                // example the third button gives "03".
                String feedType = "01";
                for (View btn : btn_feeds) {
                    if (btn.isSelected()) {
                        feedType = "0" + (btn_feeds.indexOf(btn) + 1);
                    }
                }
                // Image ids from the adapter go into the body as fileIdList.
                JSONArray transferToJsonArray = workInfoImagesAdapter.getImagesJsonArray();
                final JSONObject object = new JSONObject();
                try {
                    UserInfoEntity infoEntity = DaguanApplication.getInstance().getUserInfoEntity();
                    object.put("feedContent", et_feedback.getText().toString().trim());
                    object.put("feedType", feedType);
                    object.put("fileIdList", transferToJsonArray);
                    object.put("uid", infoEntity.getUid());
                    object.put("userAccount", infoEntity.getUserAccount());
                    object.put("username", infoEntity.getUsername());
                    // Sent only if every put succeeded; a JSONException skips the request and only
                    // prints the error.
                    addFeedBack(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    //添加反馈信息,请求网络
    private void addFeedBack(String jsonParams) {
        ((BaseActivity) contentView.getContext()).showProgress();
        //请求网络
        CommonRequest.requestPostFeedBack(contentView.getContext(), jsonParams, new CommonRequest.HttpCallback() {
            // The progress indicator is shown before the request starts, so nothing happens here.
            @Override
            public void onBefore() {
            }

            // Dismisses the progress first. Only a non-empty JSON reply with code 0 resets the
            // form and returns; an empty reply, bad JSON or any other code falls through to
            // onError(null).
            @Override
            public void onSuccess(String response) {
                ((BaseActivity) contentView.getContext()).dismissProgress();
                if (TextUtil.isValidate(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 0) {
                            ToastUtils.showToast(contentView.getContext(), "反馈成功");
                            et_feedback.setText("");
                            workInfoImagesAdapter.clear();
                            workInfoImagesAdapter.addItem("edits");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            // Also reached from onSuccess for bad replies, so the progress is dismissed again
            // there before the "请求失败" (request failed) toast.
            @Override
            public void onError(Throwable ex) {
                ((BaseActivity) contentView.getContext()).dismissProgress();
                ToastUtils.showToast(contentView.getContext(), "请求失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }


}
