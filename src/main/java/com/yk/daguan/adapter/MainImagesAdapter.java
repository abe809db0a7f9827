/*
 * Shows an image grid where each entry is a server file id and the literal "edits" marks an add
 * tile. Tapping the add tile offers album or camera through the hosting BaseActivity. The chosen
 * images are uploaded with a determinate progress bar, and the returned file ids are appended. A
 * new add tile is put back while fewer than three entries remain. In edit mode each image has a
 * delete control that removes its id from the list and restores the add tile. Upload callbacks
 * switch to the UI thread before they touch the progress bar or the list.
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

public class MainImagesAdapter extends AbstracAdapter<String> implements View.OnClickListener{

    /**
     * The progress HUD is built once here, as a non-cancellable bar starting at 0, and reused for
     * every upload.
     */
    public MainImagesAdapter(Context context, List<String> data,boolean edit) {
        super(context, data);
        this.edit = edit;
        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE);
        progressHUD.setCancellable(false);
        progressHUD.setProgress(0);
    }

    private boolean edit;
    private KProgressHUD progressHUD;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so each branch below resets the visibility,
        // listener and tag of all three views for the current entry.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_work_info_imgs,null);
        }
        String info = getItem(position);
        ImageView img = convertView.findViewById(R.id.iv_img);
        ImageView delete = convertView.findViewById(R.id.iv_delete);
        View add = convertView.findViewById(R.id.iv_add);
        // The "edits" sentinel shows only the add tile, and no image is loaded for it.
        if ("edits".equals(info)) {//添加条目
            img.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);

            delete.setOnClickListener(null);
            delete.setTag(null);
            add.setOnClickListener(addlistener);
            img.setOnClickListener(null);
        } else {
            img.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            if (edit) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(this);
                // The delete control carries the file id as its tag, and onClick removes that id
                // by value; with duplicate ids only the first match goes.
                delete.setTag(info);
            } else {
                delete.setVisibility(View.GONE);
                delete.setOnClickListener(null);
                delete.setTag(null);
            }
            add.setOnClickListener(null);
            // Each file id is turned into an address by AppUrlConstant.getFileUri and loaded with
            // the application's shared request options.
            Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(AppUrlConstant.getFileUri(info)).into(img);
        }
        return convertView;
    }

    private View.OnClickListener addlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Menu index 0 (album) calls takePhotoMulti and any other index (camera) calls
            // takePhoto; both report to takeResultListener.
            DialogUtils.showMenuChooseDialog(context, new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (which == 0) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).takePhotoMulti(false, takeResultListener);
                        }
                    } else {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).takePhoto(true, takeResultListener);
                        }
                    }
                    // Refreshes as soon as the picker starts; the list itself changes only later,
                    // when an upload succeeds.
                    notifyDataSetChanged();
                }
            });
        }
    };
    /**
     * 图片选择回调
     */
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        @Override
        public void takeSuccess(final TResult result) {
            // A result is uploaded only when its single-image compress path is non-empty.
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

        @Override
        public void takeFail(TResult result, String msg) {
            ToastUtils.showToast(context, msg);
        }

        @Override
        public void takeCancel() {

        }

        void doUpload(TResult result) {
            List<TImage> images = result.getImages();
            List<File> files = new ArrayList<>();
            // The quota is 4 minus the list size, add tile included. For example, with one image
            // plus the add tile (size 2), at most two new images are sent and the rest are
            // dropped. At size 4 or more nothing is uploaded.
            if(datas.size()>3)
                return;
            int move = 4-datas.size();
            if(images.size()>move){
                for (TImage image : images.subList(0,move) ) {
                    files.add(new File(image.getCompressPath()));
                }
            }else{
                for (TImage image : images) {
                    files.add(new File(image.getCompressPath()));
                }
            }
            CommonRequest.uploadFileList(files, new FileUploadObserver<ResponseBody>() {
                @Override
                public void start() {

                }

                @Override
                public void onProgressChange(final long curr, final long total) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The percentage is computed in long arithmetic before the int cast;
                            // for example, 512 of 2048 bytes gives 25.
                            progressHUD.setProgress((int) ((curr * 100) / total));
                        }
                    });
                }

                @Override
                public void onUploadSuccess(final ResponseBody response) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The HUD is dismissed before parsing, so it closes whichever branch
                            // follows.
                            if (progressHUD != null)
                                progressHUD.dismiss();
                            try {
                                String content = response.string();
                                final JSONObject jsonObject = new JSONObject(content);
                                if (jsonObject.optInt("code") == 0) {
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    // The add tile is removed first so the new ids follow the
                                    // existing images; array elements that are not objects are
                                    // skipped. The tile is added back at the end only while fewer
                                    // than three entries remain.
                                    datas.remove("edits");
                                    for (int i = 0; i < array.length(); i++) {
                                        if(array.optJSONObject(i)!=null){
                                            String fileId = array.optJSONObject(i).optString("fileId");
                                            addItem(fileId);
                                        }
                                    }
                                    ToastUtils.showToast(context, "上传成功");
                                    if (datas.size() < 3)
                                        addItem("edits");
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A non-zero code, an unreadable body or malformed JSON ends here and
                            // reports failure through onUploadFail.
                            onUploadFail(null);
                        }
                    });
                }

                @Override
                public void onUploadFail(Throwable e) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressHUD != null)
                                progressHUD.dismiss();
                            ToastUtils.showToast(context, "上传失败");
                        }
                    });
                }

                @Override
                public void onFinish() {
                }
            });

        }

    };

    @Override
    public void onClick(View v) {
        // Only the delete control uses this listener, and its tag holds the file id to remove. The
        // add tile is restored when fewer than three entries are left and none is present;
        // deleting one of three images, for example, brings it back.
        String tag = (String) v.getTag();
        if (v.getId() == R.id.iv_delete) {
            datas.remove(tag);
            if (datas.size() < 3 && !datas.contains("edits"))
                addItem("edits");
            notifyDataSetChanged();
        }
    }
}
