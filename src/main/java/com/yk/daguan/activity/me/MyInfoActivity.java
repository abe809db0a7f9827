/*
 * Shows the signed-in user's settings screen and lets them edit their nickname, avatar, city,
 * phone and identity status, toggle notification options, clear caches, share a download link and
 * log out. Displayed values are read from the application-wide user entity when the screen opens.
 * Each edit updates the label first, sends a request through CommonRequest, and on success writes
 * the new value back to that entity and calls cacheUser. On any failure the label is reset from
 * the entity. Avatar changes run in two stages: the image file is uploaded, then the returned file
 * id is saved as the avatar.
 */
package com.yk.daguan.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ModifyPhoneActivity;
import com.yk.daguan.biz.ExitBiz;
import com.yk.daguan.biz.SharedBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.network.FileUploadObserver;
import com.yk.daguan.utils.DataCleanManager;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.AddrPickerAreaView;
import com.yk.daguan.view.RoundedImageView;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TResult;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_clean_cache)
    View btn_clean_cache;
    @ViewInject(R.id.btn_about_us)
    View btn_about_us;
    @ViewInject(R.id.btn_head_img)
    View btn_head_img;
    @ViewInject(R.id.iv_head)
    RoundedImageView iv_head;
    @ViewInject(R.id.btn_phone)
    View btn_phone;
    @ViewInject(R.id.tx_phone)
    TextView tx_phone;
    @ViewInject(R.id.btn_delete_account)
    View btn_delete_account;
    @ViewInject(R.id.btn_user_name)
    View btn_user_name;
    @ViewInject(R.id.tx_user_name)
    TextView tx_user_name;
    @ViewInject(R.id.btn_add_alipay)
    LinearLayout btn_add_alipay;
    @ViewInject(R.id.switch_button_push)
    SwitchButton switch_button_push;
    @ViewInject(R.id.switch_button_sound)
    SwitchButton switch_button_sound;
    @ViewInject(R.id.btn_user_idendity)
    View btn_user_idendity;
    @ViewInject(R.id.tx_idendity_status)
    TextView tx_idendity_status;
    @ViewInject(R.id.btn_logout)
    View btn_logout;
    @ViewInject(R.id.tx_location)
    TextView tx_location;
    @ViewInject(R.id.btn_location_city)
    View btn_location_city;
    @ViewInject(R.id.shareDownloadTv)
    View shareDownloadTv;

    /**
     * The city picker popup that is open right now, or null. The dismiss listener clears it, so
     * each tap on the city row builds a new window.
     */
    private PopupWindow selectAddrPopupWindow;
    /**
     * While true, tapping the identity row only shows a toast and does not open the identity
     * screen again.
     */
    boolean requestedIdComFirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_my_info);
        ViewUtils.inject(this);

        // The switch is set from the stored preference before its listener is attached, so the
        // initial setChecked does not write the preference or touch NIM again.
        switch_button_push.setChecked(SharedPreferencesUtils.isPushNotify(getActivity()));
        switch_button_push.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The preference is saved before NIM is reconfigured, so later preference reads in
                // this flow see the new value.
                SharedPreferencesUtils.savePushNotify(getActivity(), isChecked);
                NIMClient.updateStatusBarNotificationConfig(DaguanApplication.getInstance().createStatusBarNotifyConfig());
                NIMClient.toggleNotification(isChecked);
            }
        });
        switch_button_sound.setChecked(SharedPreferencesUtils.isPushRing(getActivity()));
        switch_button_sound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferencesUtils.savePushRing(getActivity(), isChecked);
                NIMClient.updateStatusBarNotificationConfig(DaguanApplication.getInstance().createStatusBarNotifyConfig());
                // Turning sound on or off keeps the current push setting rather than enabling
                // notifications, so with push off the sound switch never turns notifications back
                // on.
                NIMClient.toggleNotification(SharedPreferencesUtils.isPushNotify(getActivity()));
            }
        });

        btn_clean_cache.setOnClickListener(this);
        btn_about_us.setOnClickListener(this);
        btn_head_img.setOnClickListener(this);
        btn_location_city.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        shareDownloadTv.setOnClickListener(this);
        btn_user_idendity.setOnClickListener(this);
        btn_user_name.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
        btn_delete_account.setOnClickListener(this);
        // All labels below come from the shared application user entity, the same object the
        // modify callbacks update, so the screen and the cache stay in step.
        UserInfoEntity userInfoEntity = DaguanApplication.getInstance().userInfoEntity;

        tx_user_name.setText(userInfoEntity.getUsername());
        tx_location.setText(userInfoEntity.getAddress());
        tx_phone.setText(userInfoEntity.getMobile());

        String comFirmed = DaguanApplication.getInstance().getUserInfoEntity().getIdComfirmed();
        // 0 请求实名审核 , 1 已经实名审核 ,2 未实名
        switch (comFirmed) {
            // An idComfirmed value outside 0, 1 and 2 falls to default and leaves the layout's own
            // status text in place.
            case "0":
                tx_idendity_status.setText("待审核");
                break;
            case "1":
                tx_idendity_status.setText("已实名");
                break;
            case "2":
                tx_idendity_status.setText("未实名");
                break;
            default:
                break;
        }
        // Loads the stored avatar into iv_head, if there is one.
        updateUserHead();
        // The Alipay row has its own lambda listener and is not handled in onClick.
        btn_add_alipay.setOnClickListener((view) -> {
            startActivity(new Intent(this, BindAlipayAccountActivity.class));
        });

    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("系统设置");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1121 matches the identity screen started in onClick. A successful return
        // only means the details were submitted, so the label shows pending review, not verified.
        if (requestCode == 1121 && resultCode == RESULT_OK) {
            tx_idendity_status.setText("待审核");
        }
        // Request code 1125 matches the phone-change screen. The number is read back from the
        // shared entity, not from the result intent, so only what that screen stored in the entity
        // is shown.
        if (requestCode == 1125 && resultCode == RESULT_OK) {
            tx_phone.setText(DaguanApplication.getInstance().getUserInfoEntity().getMobile());
        }
        // Result code 1115 gets the same handling as 1125 and refreshes the phone label from the
        // shared entity.
        if (requestCode == 1115 && resultCode == RESULT_OK) {
            tx_phone.setText(DaguanApplication.getInstance().getUserInfoEntity().getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: already verified shows a toast, status 0 (pending) does
        // nothing, an earlier submission shows a toast, and only after all three does the identity
        // screen open.
        if (v.getId() == R.id.btn_user_idendity) {
            if (DaguanApplication.getInstance().getUserInfoEntity().isUserIdComfirmed()) {
                ToastUtils.showToast(this, "已实名");
                return;
            }
            if (DaguanApplication.getInstance().getUserInfoEntity().getIdComfirmed().equals("0")) { //待审核
                return;
            }
            if (requestedIdComFirm) {
                ToastUtils.showToast(this, "资料已经提交，请稍后");
                return;
            }
            startActivityForResult(new Intent(this, IdentityActivity.class), 1121);
        } else if (v.getId() == R.id.btn_about_us) {
            startActivity(AboutUsActivity.class);
        } else if (v.getId() == R.id.btn_head_img) {
            showPhotoDialog();
        } else if (v.getId() == R.id.shareDownloadTv) {
            // The share link is MAIN_HOST plus "/share/download/" plus the user's promotion code.
            // The same URL is also appended to the share text.
            String code = DaguanApplication.getInstance().getUserInfoEntity().getPromotionCode();
            SharedBiz sharePopWindowBiz = new SharedBiz();
            String url = AppUrlConstant.MAIN_HOST + "/share/download/" + code;
            sharePopWindowBiz.showShare(this, url, "分享下载", "工人求职，企业招聘，海量订单，尽在示例平台！" + url,
                    "http://www.app.example/ic_logo.png", null);

        } else if (v.getId() == R.id.btn_logout || v.getId() == R.id.btn_delete_account) {
            // Both logout and delete account call the same ExitBiz.logout.
            ExitBiz.logout(this);
        } else if (v.getId() == R.id.btn_user_name) {
            showNickName();
        } else if (v.getId() == R.id.btn_location_city) {
            // The picker hands back a name and a code. The label is set at once and modifyAddr
            // sends the code; onError puts the old address back if the request fails.
            showSelectAddrPopupWindow(new DialogUtils.SpinDialogResultListner() {
                @Override
                public void onClick(String name, String code) {
                    tx_location.setText(name);
                    modifyAddr(code);
                }
            });

        } else if (v.getId() == R.id.btn_phone) {
            startActivityForResult(new Intent(this, ModifyPhoneActivity.class), 1125);
        } else if (v.getId() == R.id.btn_clean_cache) {
            // The dialog cannot be cancelled by tapping outside, so the only ways out are the two
            // buttons. Cache clearing starts only from the confirm button.
            final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("您确定要清除App的缓存吗？")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.cancel();
                        }
                    })
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.cancel();
                            cleanCache();
                        }
                    })
                    .setCancelable(false)
                    .create();
            builder.show();
        }
    }

    /**
     * Deletes local image files, the app's internal and external caches, databases, custom image
     * cache and shared preferences, then asks NIM to clear its file cache directories. Every step
     * runs on the calling thread except the NIM request.
     */
    private void cleanCache() {
        // 清理图片缓存
        FileUtils.deleteAllFile(FileUtils.IMAGE_CACHE_PATH, false);
        // The progress indicator appears only after the image directory has been deleted. It is
        // hidden only by the delayed runnable at the end of this method.
        showProgress();
        // 清空应用专属内部缓存目录
        DataCleanManager.cleanInternalCache(getActivity());
        // 清空应用外部存储的缓存
        DataCleanManager.cleanExternalCache(getActivity());
        // 清空应用 Databases 文件夹下的所有文件
        DataCleanManager.cleanDatabases(getActivity());
        // 应用的用户自定义缓存数据
        DataCleanManager.cleanCustomCache(FileUtils.IMAGE_CACHE_PATH);
        // 清空应用 SharePreference 文件夹下的所有文件
        DataCleanManager.cleanSharedPreference(getActivity());

        // These are the NIM cache types cleared: thumbnails, images, audio, logs and other. The
        // two zero arguments go straight to clearDirCache.
        List<DirCacheFileType> list = new ArrayList<>();
        list.add(DirCacheFileType.THUMB);
        list.add(DirCacheFileType.IMAGE);
        list.add(DirCacheFileType.AUDIO);
        list.add(DirCacheFileType.LOG);
        list.add(DirCacheFileType.OTHER);
        // All three callbacks are empty, so the outcome of the NIM clear never reaches the user.
        NIMClient.getService(MiscService.class).clearDirCache(list, 0, 0).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });

        // The progress indicator is dismissed and "done" is shown after a fixed 1500 ms. This
        // timer does not wait for the NIM clear to finish.
        btn_about_us.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "清理完成");
            }
        }, 1500);
    }

    //调用QMUI的EditTextDialog
    public void showNickName() {
        // The nickname dialog stays open until a non-blank name is entered or the user cancels.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("修改昵称");
        builder.setPlaceholder("在此输入新昵称")
                .setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // The input is trimmed first, so whitespace-only input counts as empty and gets
                // the "please enter a nickname" toast.
                CharSequence text = builder.getEditText().getText().toString().trim();
                if (text != null && text.length() > 0) {
                    dialog.cancel();
                    // The label changes before the request is sent. modifyUserName's onError
                    // resets it from the shared entity if saving fails.
                    tx_user_name.setText(text);
                    modifyUserName(text.toString());
                } else {
                    Toast.makeText(MyInfoActivity.this.getActivity(), "请输入昵称", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Offers two choices and passes the shared takeResultListener to BaseActivity.takePhoto. Index
     * 0 (album) passes false, and any other index (camera) passes true.
     */
    public void showPhotoDialog() {
        DialogUtils.showMenuChooseDialog(getActivity(), new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    ((BaseActivity) (getActivity())).takePhoto(false, takeResultListener);
                } else {
                    ((BaseActivity) (getActivity())).takePhoto(true, takeResultListener);
                }
            }
        });
    }

    /**
     * Receives the photo from TakePhoto. Only a result with a non-empty compressed path is
     * uploaded.
     */
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {

        @Override
        public void takeSuccess(final TResult result) {
            // A null result, or one with no compressed path, is dropped with no message. Only
            // takeFail shows an error toast.
            if (result == null || TextUtils.isEmpty(result.getImage().getCompressPath())) {
                return;
            }
            ((BaseActivity) (getActivity())).runOnUiThread(new Runnable() {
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
     * Uploads the compressed image and shows percentage progress in a KProgressHUD. The HUD is
     * created once, cannot be cancelled by the user, and is reused on later uploads.
     */
    void doUpload(final TResult result) {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity()).setCancellable(false);
        }

        progressHUD.show();
        // Progress is reset to 0 each time, so a reused HUD does not start from the last upload's
        // value.
        progressHUD.setProgress(0);
        CommonRequest.uploadFile(result.getImage().getCompressPath(), new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUploadSuccess(final ResponseBody responseBody) {
                ((BaseActivity) (getActivity())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body is parsed on the UI thread. Only code 0 with a data.fileId
                        // counts as success.
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        try {
                            String ret = responseBody.string();
                            JSONObject json = new JSONObject(ret);
                            // A non-zero code, a read error or bad JSON all fall through to
                            // onUploadFail(null), which dismisses the HUD again and shows the
                            // upload-failed toast.
                            if (json.optInt("code") == 0) {
                                JSONObject dataJson = json.getJSONObject("data");
                                String fileId = dataJson.optString("fileId");
                                //加载图片
                                Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(fileId)).into(iv_head);
                                //保存到个人信息
                                modifyUserHead(fileId);
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onUploadFail(null);

                    }
                });

            }

            @Override
            public void onUploadFail(Throwable e) {
                ((BaseActivity) (getActivity())).runOnUiThread(new Runnable() {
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
            public void onProgressChange(final long current, final long total) {
                ((BaseActivity) (getActivity())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is a whole percentage, for example 512 of 2048 bytes gives
                        // 512*100/2048 = 25. Multiplying before dividing keeps the integer result
                        // from dropping to 0 for every partial upload.
                        progressHUD.setProgress((int) (current * 100 / total));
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

    /**
     * Saves an uploaded file id as the avatar. The entity, the local cache and the image change
     * only when the response parses with code 0.
     */
    private void modifyUserHead(final String avarta) {
        showProgress();
        CommonRequest.requestSetHead(getActivity(), avarta, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                if (TextUtil.isValidate(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("code") == 0) {
                            ToastUtils.showToast(getActivity(), "修改成功");
                            DaguanApplication.getInstance().getUserInfoEntity().setAvatar(avarta);
                            DaguanApplication.getInstance().cacheUser();
                            updateUserHead();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An invalid body, non-zero code or JSON error is sent to the same path as a
                // network error, so the user sees one failure toast and the view is refreshed.
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "修改失败");
                // Reloads the avatar still in the entity, replacing the image shown straight after
                // upload.
                updateUserHead();
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * When the entity has no avatar, iv_head keeps whatever image it already shows.
     */
    void updateUserHead() {
        if (StringUtils.isNotEmpty(DaguanApplication.getInstance().getUserInfoEntity().getAvatar())) {
            Glide.with(getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(DaguanApplication.getInstance().getUserInfoEntity().getAvatar())).into(iv_head);
        }
    }

    /**
     * Saves a new nickname. The entity and cache are updated only on code 0, and otherwise the
     * label set in showNickName is put back.
     */
    private void modifyUserName(final String userName) {
        showProgress();
        CommonRequest.requestSetName(getActivity(), userName, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                if (TextUtil.isValidate(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("code") == 0) {
                            ToastUtils.showToast(getActivity(), "修改成功");
                            DaguanApplication.getInstance().getUserInfoEntity().setUsername(userName);
                            DaguanApplication.getInstance().cacheUser();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "修改失败");
                // The entity still holds the old name because only the success path calls
                // setUsername.
                tx_user_name.setText(DaguanApplication.getInstance().getUserInfoEntity().getUsername());
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Saves the picked city value. It is passed in as the code argument of the picker listener,
     * and the picker hands over the full name text there.
     */
    private void modifyAddr(final String addr) {
        showProgress();
        CommonRequest.requestSetAddr(getActivity(), addr, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                if (TextUtil.isValidate(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("code") == 0) {
                            ToastUtils.showToast(getActivity(), "修改成功");
                            DaguanApplication.getInstance().getUserInfoEntity().setAddress(addr);
                            DaguanApplication.getInstance().cacheUser();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "修改失败");
                // Resets the city label that was changed before the request, using the entity's
                // unchanged address.
                tx_location.setText(DaguanApplication.getInstance().getUserInfoEntity().getAddress());
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Counts how often sub appears in s, overlaps included. Example: totalNum("a/b/c", "/") is 2,
     * and totalNum("aaa", "aa") is 2 because matches start at index 0 and at index 1. A null
     * argument, or a sub longer than s, gives 0. An empty sub matches at every index and so
     * returns s.length().
     */
    public static int totalNum(String s, String sub) {
        if (s == null || sub == null) {
            return 0;
        }
        char[] ch = s.toCharArray();
        boolean flag = true;
        int subLength = sub.length();
        int length = s.length();
        int num = 0;
        StringBuilder str;
        if (subLength > length) {
            return 0;
        } else {
            // Every start index i takes a window of subLength characters. The first window that
            // would run past the end sets flag and ends the loop, since each later window would
            // also run past it.
            for (int i = 0; i < ch.length; i++) {
                str = new StringBuilder();
                for (int k = 0; k < subLength; k++) {
                    if (i + k < length) {
                        str.append(ch[i + k]);
                    } else {
                        flag = false;
                    }
                }
                if (flag == false) {
                    break;
                }
                if (str.toString().equals(sub)) {
                    num++;
                }
            }
        }
        return num;
    }

    //popup select addr
    private void showSelectAddrPopupWindow(final DialogUtils.SpinDialogResultListner resultListner) {
        try {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_addr_area_pop_window,
                    null);
            AddrPickerAreaView addrPickerAreaView = (AddrPickerAreaView) contentView.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String fullname) {
                    // An empty selection skips validation and just closes the popup.
                    if (!TextUtils.isEmpty(fullname)) {

                        // The last character of the full name is checked. The name is accepted if
                        // it ends in 区 (district) or 县 (county), holds at least two "/" separators
                        // (for example "A/B/C"), or is exactly 台湾省.
                        String temp = fullname.substring(fullname.length() - 1, fullname.length());
                        if (temp.equals("区") || temp.equals("县") || totalNum(fullname, "/") >= 2 || fullname.equals("台湾省")) {
                            // The same full name string is passed as both the display name and the
                            // code.
                            resultListner.onClick(fullname, fullname);
                        } else {
                            ToastUtils.showToast(getActivity(), "请选择到区县一级");
                            // Returning here keeps the popup open so the user can pick a finer
                            // level.
                            return;
                        }
                    }
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });
            // 设置pop_window宽高
            float yuandian_dimens = this.getResources().getDimension(R.dimen.dp_360);
            float popwin_dimens = this.getResources().getDimension(R.dimen.dp_370);
            // The popup size comes from the dp_360 and dp_370 dimension resources, turned into
            // whole pixels.
            selectAddrPopupWindow = new PopupWindow((int) (yuandian_dimens), (int) (popwin_dimens));
            selectAddrPopupWindow.setContentView(contentView);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 40% opacity while the popup is open. The dismiss
            // listener sets it back to full opacity, so the popup must be closed through dismiss
            // for the window to recover.
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            // The popup is anchored to the city row's window and placed at the bottom of the
            // screen.
            selectAddrPopupWindow.showAtLocation(btn_location_city, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
