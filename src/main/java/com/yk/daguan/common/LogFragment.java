package com.yk.daguan.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.xutils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the tab and page fragments: logs the lifecycle, builds the view through
 * onChildCreateView and then calls initData, shows the progress dialog and ends the fragment's
 * requests together with its view.
 */
public abstract class LogFragment extends Fragment {

    protected KProgressHUD progressHUD;
    /**
     * Cleared, not disposed, so it stays usable when the view is created again from the back
     * stack.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Inflates and sets up the fragment's view.
     */
    public abstract View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Loads the data; runs each time the view has been created, after onChildCreateView.
     */
    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(getClass().getSimpleName() + " onCreate");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(getClass().getSimpleName() + " onCreateView");
        return onChildCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onChildCreateView has returned, so the views the subclass looks up already
        // exist.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(getClass().getSimpleName() + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(getClass().getSimpleName() + " onPause");
    }

    /**
     * Ends the requests started for this view, so their callbacks do not touch views that are
     * gone, and closes the progress dialog.
     */
    @Override
    public void onDestroyView() {
        LogUtils.d(getClass().getSimpleName() + " onDestroyView");
        // Closed before the views go, so a dialog tied to this screen does not outlive it.
        dismissProgress();
        // clear() disposes what is held but still accepts later adds; dispose() would cancel every
        // later request at once.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtils.d(getClass().getSimpleName() + " onDestroy");
        // Catches requests added after the view was destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Keeps the request so it is disposed with the fragment's view; null is ignored.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void initProgressDialog() {
        // Without an activity no dialog is built; progressHUD stays null and showProgress shows
        // nothing.
        if (getActivity() == null) {
            return;
        }
        progressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }

    /**
     * Shows the fragment's own progress dialog; dismissProgress closes it.
     */
    public void showProgress() {
        if (progressHUD == null) {
            initProgressDialog();
        }
        // isAdded comes first, so getActivity() is only called while the fragment has an activity.
        if (progressHUD != null && isAdded() && !getActivity().isFinishing()) {
            progressHUD.show();
        }
    }

    public void dismissProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    /**
     * Shows a new progress dialog with the label; the caller dismisses it. Not shown (but still
     * returned) when the fragment has no activity.
     */
    public KProgressHUD showProgressDialog(String label, boolean cancellable) {
        // Falls back to the application context so the dialog can still be built, though it is not
        // shown then.
        Context context = getActivity() != null ? getActivity() : DaguanApplication.getInstance();
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setCancellable(cancellable)
                .setDimAmount(0.5f);
        // Short-circuits on isAdded, so a detached fragment never calls
        // getActivity().isFinishing().
        if (isAdded() && !getActivity().isFinishing()) {
            hud.show();
        }
        return hud;
    }
}
