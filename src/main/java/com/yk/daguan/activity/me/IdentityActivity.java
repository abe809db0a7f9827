/*
 * Runs a real-name verification form that collects a name, an ID number and three ID photos:
 * front, back and hand-held. Each photo button records which ImageView it targets in requestImgId,
 * then opens an album/camera chooser. The chosen image is uploaded, and the returned fileId goes
 * into the matching id_ field and is shown with Glide. Submit checks the text fields and all three
 * ids, builds a JSON body and posts it. A response code of 0 finishes with RESULT_OK. requestImgId
 * is state shared between the click handlers and the later upload callback, so it must be set
 * before showPhotoDialog runs.
 */
package com.yk.daguan.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.network.FileUploadObserver;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityActivity extends BaseActivity {
    /**
     * Server file ids of the uploaded photos, one per slot. Each stays unset until that slot's
     * upload returns code 0, and submit refuses to post unless all three are valid.
     */
    private String id_zhengmian,id_shouchi,id_fanmian;
    @ViewInject(R.id.btn_zhengmian)
    View btn_zhengmian;
    @ViewInject(R.id.btn_fanmian)
    View btn_fanmian;
    @ViewInject(R.id.btn_shouchi)
    View btn_shouchi;

    @ViewInject(R.id.iv_zhengmian)
    ImageView iv_zhengmian;
    @ViewInject(R.id.iv_fanmian)
    ImageView iv_fanmian;
    @ViewInject(R.id.iv_shouchi)
    ImageView iv_shouchi;
    @ViewInject(R.id.submit)
    View submit;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_no)
    EditText et_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_identity);
        ViewUtils.inject(this);
        btn_zhengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens because the upload callback reads requestImgId
                // afterwards to decide which id field and ImageView receive the result.
                requestImgId = R.id.iv_zhengmian;
                showPhotoDialog();
            }
        });
        btn_shouchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImgId = R.id.iv_shouchi;
                showPhotoDialog();
            }
        });
        btn_fanmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImgId = R.id.iv_fanmian;
                showPhotoDialog();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name=et_name.getText().toString().trim();
                String no=et_no.getText().toString().trim();
                if(!TextUtil.isValidate(name)){
                    ToastUtils.showToast(IdentityActivity.this,"姓名不能为空");
                    return;
                }
                if(!TextUtil.isValidate(no)){
                    ToastUtils.showToast(IdentityActivity.this,"证件号码不能为空");
                    return;
                }
                // Name and number are checked first, so the photo warning only appears once both
                // text fields pass.
                if(!TextUtil.isValidate(id_fanmian)
                        ||!TextUtil.isValidate(id_zhengmian)
                        ||!TextUtil.isValidate(id_shouchi)
                        ){
                    ToastUtils.showToast(IdentityActivity.this,"请补齐证件照");
                    return;
                }

                JSONObject object=new JSONObject();

                try {
                    // Array order is front, back, hand-held, independent of the order the user
                    // uploaded them in.
                    JSONArray array=new JSONArray();
                    array.put(id_zhengmian);
                    array.put(id_fanmian);
                    array.put(id_shouchi);
                    UserInfoEntity userEntity = DaguanApplication.getInstance().getUserInfoEntity();
                    object.put("idCard",no);
                    object.put("idCardImg",array);
                    object.put("realName",name);
                    // getUid is called on the application's stored user without a null check, so
                    // this path expects a logged-in user.
                    object.put("userId",userEntity.getUid());
                    // Reached only if every put succeeded; on JSONException the error is just
                    // logged and no request or progress dialog starts.
                    comfirm(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts the verification JSON with a progress dialog shown. onSuccess treats only a parsable
     * body with code 0 as success; an empty body, invalid JSON or any other code falls through to
     * onError(null), so the dialog is dismissed and a failure toast shown in every case.
     */
    private void comfirm(String params) {
        showProgress();
        CommonRequest.requestPostRealNameComfirm(getActivity(), params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                if (TextUtil.isValidate(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optInt("code") == 0) {
                            ToastUtils.showToast(IdentityActivity.this.getActivity(),"提交成功，等待审核");
                            // RESULT_OK lets the calling screen know a submission was accepted for
                            // review.
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(IdentityActivity.this.getActivity(), "请求失败");
            }
        });
    }
    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("实名认证");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Layout id of the ImageView the current upload targets; 0 until a photo button is pressed,
     * and doUpload stores an id only when it equals one of the three known ids.
     */
    private int requestImgId = 0;

    public void showPhotoDialog() {
        DialogUtils.showMenuChooseDialog(getActivity(), new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Menu index 0 (first entry) passes false to takePhoto; any other index passes
                // true.
                if (i == 0) {
                    ((BaseActivity) getActivity()).takePhoto(false, takeResultListener);
                } else {
                    ((BaseActivity) getActivity()).takePhoto(true, takeResultListener);
                }
            }
        });
    }

    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        @Override
        public void takeSuccess(TResult result) {
            // A null result or an empty compressed path ends here silently, with no toast and no
            // upload.
            if (result == null || TextUtils.isEmpty(result.getImage().getCompressPath())) {
                return;
            }
            ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doUpload(result);
                }
            });

        }

        @Override
        public void takeFail(TResult result, String msg) {
            ToastUtils.showToast(getActivity(), "获取图片失败");
        }

        @Override
        public void takeCancel() {

        }
    };

    /**
     * Uploads the compressed image while showing a non-cancellable HUD that is created once and
     * reused, with progress reset to 0 for each upload. Every callback hops back to the UI thread
     * before touching views.
     */
    void doUpload(TResult result) {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setCancellable(false);
        }
        progressHUD.show();
        progressHUD.setProgress(0);
        CommonRequest.uploadFile(result.getImage().getCompressPath(), new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUploadSuccess(ResponseBody responseBody) {
                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        try {
                            // The response body is read once here; the string is then parsed as
                            // JSON with data.fileId holding the id.
                            String str = responseBody.string();
                            JSONObject object = new JSONObject(str);
                            if (object.optInt("code") == 0) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                String imgId = jsonObject.optString("fileId");


                                // The same requestImgId picks both the ImageView and the id field,
                                // so the preview and the stored id always refer to one slot.
                                ImageView iv = findViewById(requestImgId);
                                if (requestImgId==R.id.iv_shouchi){
                                    id_shouchi=imgId;
                                }else     if (requestImgId==R.id.iv_zhengmian){
                                    id_zhengmian=imgId;
                                }else     if (requestImgId==R.id.iv_fanmian){
                                    id_fanmian=imgId;
                                }
                                Glide.with(getActivity())
                                        .setDefaultRequestOptions(DaguanApplication.requestOptions)
                                        .load(AppUrlConstant.getFileUri(imgId)).into(iv);

                                return;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any non-zero code, unreadable body or parse error ends in the same
                        // failure toast as a transport error.
                        onUploadFail(null);
                    }
                });
            }

            @Override
            public void onUploadFail(Throwable e) {
                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        ToastUtils.showToast(getActivity(), "上传失败");
                    }
                });
            }

            @Override
            public void onProgressChange(final long bytesWritten, final long contentLength) {
                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Multiplying before dividing keeps integer precision, e.g. 256000 of
                        // 1024000 bytes gives 25600000 / 1024000 = 25 percent.
                        progressHUD.setProgress((int) (bytesWritten * 100 / contentLength));
                    }
                });
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void start() {

            }
        });

    }
}
