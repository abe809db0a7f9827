/*
 * Shows a list of image file ids in which the literal "edits" is a marker entry drawn as an "add"
 * tile. The add tile offers a choice between picking from the album and taking a photo, through
 * the hosting BaseActivity. Chosen images are compressed, uploaded in one request, and shown with
 * a progress bar. The fileId values returned by the server are appended to the data, and the
 * marker is moved to the end. In edit mode each image shows a delete icon that removes its id.
 * Picking, uploading and the UI-thread hops all cast the context to BaseActivity.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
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

public class WorkInfoImagesAdapter extends AbstracAdapter<String> implements View.OnClickListener {
    /**
     * When true, image tiles show a delete icon. When false, the list is view-only apart from the
     * marker tile.
     */
    private boolean edit;

    /**
     * A single progress indicator shared by every upload. It is created once with a determinate
     * bar, so progress runs from 0 to 100.
     */
    private KProgressHUD progressHUD;

    public WorkInfoImagesAdapter(Context context, List<String> strings, boolean edit) {
        super(context, strings);
        this.edit = edit;

        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE);
        // It cannot be cancelled, so only the upload success or failure path dismisses it.
        progressHUD.setCancellable(false);
        progressHUD.setProgress(0);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Views are reused without a holder, so each branch below resets the visibility, listener
        // and tag of all three child views. This stops a recycled row keeping the state of a
        // previous row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_work_info_imgs, null);
        }
        String imgUrl = getItem(i);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_img);
        ImageView deleteImgView = (ImageView) view.findViewById(R.id.iv_delete);
        View addImgView = view.findViewById(R.id.iv_add);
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
                // The adapter handles the click itself, and the tag carries the id so onClick
                // knows which entry to remove.
                deleteImgView.setOnClickListener(this);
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
     * Opens a two-option menu. Index 0 picks several images from the album and any other index
     * takes a camera photo, and both report to takeResultListener. Nothing happens if the context
     * is not a BaseActivity.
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
                    // This runs as soon as the picker is launched, before any result arrives, so
                    // it only redraws the current list.
                    notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Receives the pick or camera result. On success it starts the upload, and on failure it
     * toasts the message from the photo library.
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
            // Only the first image's compressed path is checked. The upload then takes every image
            // in the result.
            if (result != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is reset to 0 each time because it is reused from any
                        // earlier upload.
                        progressHUD.show();
                        progressHUD.setProgress(0);
                        doUpload(result);
                    }
                });
            }
        }

        // Collects the compressed file of each selected image and sends all of them in a single
        // upload request.
        void doUpload(TResult result) {
            List<TImage> images = result.getImages();
            List<File> dataList = new ArrayList<>();
            for (TImage timage : images) {
                dataList.add(new File(timage.getCompressPath()));
            }
            // Each callback moves to the UI thread before touching the indicator, the data or
            // toasts.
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
                                JSONObject jsonObjectResult = new JSONObject(s);
                                // A code of 0 means success, and "data" is then expected to be an
                                // array of objects that each carry a fileId.
                                if (jsonObjectResult.optInt("code") == 0) {
                                    JSONArray jsonArray = jsonObjectResult.getJSONArray("data");
                                    // The marker is removed first and added back last, so the add
                                    // tile stays at the end. For example, ["a","edits"] with
                                    // returned ids x and y becomes ["a","x","y","edits"].
                                    datas.remove("edits");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Elements that are not objects are skipped. An object
                                        // without fileId adds an empty string, because optString
                                        // returns "" in that case.
                                        if (jsonArray.optJSONObject(i) != null) {
                                            String fileId = jsonArray.optJSONObject(i).optString("fileId");
                                            addItem(fileId);
                                        }
                                    }
                                    ToastUtils.showToast(context, "上传成功");
                                    addItem("edits");
                                    // Returning here skips the failure path below.
                                    return;
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached on a non-zero code, a read error or a JSON error, so all
                            // three end with the failure toast.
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
                            // 512 of 2048 bytes gives 512*100/2048 = 25.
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
        // remove(Object) drops the first equal string, so if an id appears twice only one copy is
        // removed.
        String imgUrl = (String) view.getTag();
        int id = view.getId();
        if (id == R.id.iv_delete) {
            datas.remove(imgUrl);
            notifyDataSetChanged();
        }
    }
}
