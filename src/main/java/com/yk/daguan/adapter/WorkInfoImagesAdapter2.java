/*
 * Shows a list of image file ids in which the literal "edits" is a marker entry drawn as an "add"
 * tile. Tapping it lets the user pick album images or take a photo through the hosting
 * BaseActivity. The compressed files are uploaded in one request while a labelled progress
 * indicator is shown. The returned fileId values are appended, with the marker kept last. Edit
 * mode adds delete icons. getImages and getImagesJsonArray return the stored ids without the
 * marker, so callers can submit them. Picking, uploading and the UI-thread hops all cast the
 * context to BaseActivity.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.network.FileUploadObserver;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkInfoImagesAdapter2 extends AbstracAdapter<String> implements View.OnClickListener {
    /**
     * When true, image tiles show a delete icon that removes their id.
     */
    private boolean edit;

    /**
     * A single indicator shared by every upload, shown from takeSuccess and dismissed only by the
     * upload callbacks.
     */
    private KProgressHUD progressHUD;

    public WorkInfoImagesAdapter2(Context context, List<String> strings, boolean edit) {
        super(context, strings);
        this.edit = edit;

        //加载等待画面
        progressHUD = KProgressHUD.create(context);
        progressHUD.setCancellable(false);//不可点返回键取消
        progressHUD.setLabel("图片上传中，请稍后...");
        // Starts at 0. takeSuccess resets it again before each upload because the indicator is
        // reused.
        progressHUD.setProgress(0);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Views are reused without a holder, so each branch below resets the visibility, listener
        // and tag of all three child views. This stops a recycled row keeping another row's state.
        if (view == null) {
            view = inflater.inflate(R.layout.item_work_info_imgs, null);
        }
        String imgUrl = getItem(i);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_img);
        ImageView deleteImgView = (ImageView) view.findViewById(R.id.iv_delete);
        View addImgView = view.findViewById(R.id.iv_add);
        // The marker entry draws only the add tile, with its listener attached.
        if ("edits".equals(imgUrl)) {
            imgView.setVisibility(View.GONE);
            deleteImgView.setVisibility(View.GONE);
            addImgView.setVisibility(View.VISIBLE);
            deleteImgView.setOnClickListener(null);
            deleteImgView.setTag(null);
            addImgView.setOnClickListener(addlistener);
            imgView.setOnClickListener(null);
        } else {
            imgView.setVisibility(View.VISIBLE);
            addImgView.setVisibility(View.GONE);
            if (edit) {
                deleteImgView.setVisibility(View.VISIBLE);
                deleteImgView.setOnClickListener(this);
                // The tag carries the id that onClick removes when the delete icon is tapped.
                deleteImgView.setTag(imgUrl);
            } else {
                deleteImgView.setVisibility(View.GONE);
                deleteImgView.setOnClickListener(null);
                deleteImgView.setTag(null);
            }
            addImgView.setOnClickListener(null);
            // AppUrlConstant.getFileUri turns the stored id into the address Glide loads, using
            // the application's shared request options.
            Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(imgUrl)).into(imgView);
        }
        return view;
    }

    /**
     * Opens a two-option menu. Index 0 picks several album images and any other index takes a
     * camera photo, and both report to takeResultListener. Nothing happens if the context is not a
     * BaseActivity.
     */
    private View.OnClickListener addlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogUtils.showMenuChooseDialog(context, new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    if (i == 0) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).takePhotoMulti(false, takeResultListener);
                        }
                    } else {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).takePhoto(true, takeResultListener);
                        }
                    }
                    // This runs right after the picker is launched, before any result exists, so
                    // it only redraws the current list.
                    notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Receives the picker result. Failures toast the library's message, and a successful result
     * starts the upload on the UI thread.
     */
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        @Override
        public void takeCancel() {

        }

        @Override
        public void takeFail(TResult result, String msg) {
            ToastUtils.showToast(context, msg);
        }

        @Override
        public void takeSuccess(final TResult result) {
            // Only the first image's compressed path is checked here. doUpload then sends every
            // image in the result.
            if (result != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressHUD.show();
                        progressHUD.setProgress(0);
                        doUpload(result);
                    }
                });
            }
        }

        // Turns each selected image's compressed path into a File and uploads them all in a single
        // request.
        void doUpload(TResult result) {
            List<TImage> images = result.getImages();
            List<File> dataList = new ArrayList<>();
            for (TImage timage : images) {
                dataList.add(new File(timage.getCompressPath()));
            }
            // Each callback hops to the UI thread because it touches the indicator, the adapter
            // data or toasts.
            CommonRequest.uploadFileList(dataList, new FileUploadObserver<ResponseBody>() {
                @Override
                public void onUploadSuccess(final ResponseBody responseBody) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressHUD != null) {
                                progressHUD.dismiss();
                            }
                            try {
                                String s = responseBody.string();
                                // Logs the raw server reply under the tag "/file/import" before
                                // parsing.
                                Log.d("/file/import",s);
                                JSONObject jsonObjectResult = new JSONObject(s);
                                // Code 0 means success, and "data" must then be an array whose
                                // objects carry a fileId. A missing "data" array throws
                                // JSONException, which leads to the failure path.
                                if (jsonObjectResult.optInt("code") == 0) {
                                    JSONArray jsonArray = jsonObjectResult.getJSONArray("data");
                                    // The marker is removed before appending and re-added after,
                                    // so the add tile stays last. For example, ["a","edits"] with
                                    // returned ids x and y becomes ["a","x","y","edits"].
                                    datas.remove("edits");
                                    Log.d("/file/import",jsonArray.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Non-object elements are skipped. An object without
                                        // fileId adds an empty string, because optString returns
                                        // "" in that case.
                                        if (jsonArray.optJSONObject(i) != null) {
                                            String fileId = jsonArray.optJSONObject(i).optString("fileId");

                                            addItem(fileId);
                                        }
                                    }
                                    addItem("edits");
                                    // Returning here keeps a successful upload from falling
                                    // through to the failure handler.
                                    return;
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached on a non-zero code, a read error or a JSON error, so each of
                            // these ends with the failure toast.
                            onUploadFail(null);
                        }
                    });
                }

                @Override
                public void onUploadFail(Throwable throwable) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressHUD != null) {
                                progressHUD.dismiss();
                            }
                            ToastUtils.showToast(context, "上传失败");
                        }
                    });
                }

                @Override
                public void onProgressChange(final long progress, final long max) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Multiplying before dividing keeps integer precision. For example,
                            // 300 of 1200 bytes gives 300*100/1200 = 25.
                            int pross = (int)(progress * 100 / max);
                            progressHUD.setProgress(pross);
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
    };

    @Override
    public void onClick(View view) {
        // remove(Object) drops only the first equal string, so a duplicated id loses a single
        // copy.
        String imgUrl = (String) view.getTag();
        int id = view.getId();
        if (id == R.id.iv_delete) {
            datas.remove(imgUrl);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored ids in list order without the marker. For example, ["a","b","edits"]
     * gives ["a","b"]. It is empty when the adapter reports no items.
     */
    public JSONArray getImagesJsonArray() {
        JSONArray images = new JSONArray();
        if (this.getCount() > 0) {
            for (String info : datas) {
                if (!"edits".equals(info)) {
                    images.put(info);
                }
            }
        }
        return images;
    }

    /**
     * Same filtering as getImagesJsonArray, but it returns a new List, so changing the result does
     * not touch the adapter's data.
     */
    public List<String> getImages() {
        List<String> images =  new ArrayList<>();
        if (this.getCount() > 0) {
            for (String info : datas) {
                if (!"edits".equals(info)) {
                    images.add(info);
                }
            }
        }
            return images;
    }
}
