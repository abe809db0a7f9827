package com.yk.daguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ActivityManager;

import java.util.TreeMap;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: the title bar, the progress dialog and the requests that end with
 * the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected ImageView navigationLeftIv;
    protected TextView navigationTitleTv;
    protected ImageView navigationTitleIv;
    protected TextView navigationRightTv;
    protected ImageView navigationRightIv;

    protected KProgressHUD progressHUD;

    /** True while an application being submitted waits for its answer. */
    protected boolean isSubmit;
    /** Who approves the applications of the current project; set by getApprovalPerson. */
    protected UserInfoEntity approvalPersonEntity;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        navigationLeftIv = findViewById(R.id.navigationLeftIv);
        navigationTitleTv = findViewById(R.id.navigationTitleTv);
        navigationTitleIv = findViewById(R.id.navigationTitleIv);
        navigationRightTv = findViewById(R.id.navigationRightTv);
        navigationRightIv = findViewById(R.id.navigationRightIv);
        setStatusBar();
        setNavigation();
    }

    /**
     * Sets up the title bar; by default its back arrow closes the screen.
     */
    protected void setNavigation() {
        if (navigationLeftIv != null) {
            navigationLeftIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Screens that draw under the status bar override this.
     */
    public void setStatusBar() {
    }

    public void setPageTitle(String title) {
        if (navigationTitleTv != null) {
            navigationTitleTv.setText(title);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Opens the screen with the text under the extra "data".
     */
    public void startActivityWithDataString(Class<?> clazz, String data) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Shows the adapter's rows as a vertical list with the divider (the default one when null).
     */
    public void setProjectListData(RecyclerView recyclerView, RecyclerView.Adapter adapter, Drawable divider) {
        RecyclerViewHelper.setProjectListData(this, recyclerView, adapter, divider);
    }

    /**
     * Takes one picture with the camera, or picks one from the gallery, for the listener. Both are
     * the device's, which the TakePhoto stand-in plays: it hands back the picture put for the next
     * take, whichever the source.
     */
    public void takePhoto(boolean camera, TakePhoto.TakeResultListener listener) {
        TakePhoto.deliverPictures(listener, false);
    }

    /**
     * Picks several pictures from the gallery for the listener.
     */
    public void takePhotoMulti(boolean crop, TakePhoto.TakeResultListener listener) {
        TakePhoto.deliverPictures(listener, true);
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }

    /**
     * Looks up who approves the current project's applications into approvalPersonEntity, then
     * tells the callback (also when none was found).
     */
    public void getApprovalPerson(final CommonCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("projectId", ManageFragment.currentProjectEntity != null ? ManageFragment.currentProjectEntity.getProjectId() : "");
        addDisposable(CommonRequest.requestGetApprovalPerson(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    approvalPersonEntity = JSON.parseObject(result.getData().toString(), UserInfoEntity.class);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.done(approvalPersonEntity);
                }
            }
        }));
    }

    public void initProgressDialog() {
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }

    public void showProgress() {
        if (progressHUD == null) {
            initProgressDialog();
        }
        if (!isFinishing()) {
            progressHUD.show();
        }
    }

    public void dismissProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    public KProgressHUD showProgressDialog(boolean cancellable) {
        return showProgressDialog(null, cancellable);
    }

    /**
     * Shows a new progress dialog with the label; the caller dismisses it.
     */
    public KProgressHUD showProgressDialog(String label, boolean cancellable) {
        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setCancellable(cancellable)
                .setDimAmount(0.5f);
        if (!isFinishing()) {
            hud.show();
        }
        return hud;
    }

    /**
     * A handler on the main thread, for work the screen posts for later.
     */
    public Handler getHandler() {
        return handler;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        disposables.clear();
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
