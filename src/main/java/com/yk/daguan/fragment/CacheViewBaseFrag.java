/*
 * Keeps the view that a subclass builds in getView and returns that same instance from every
 * onCreateView until the fragment is destroyed, so the layout and its state survive being detached
 * and reattached. onGetView is a hook that runs once, right after the view is built.
 */
package com.yk.daguan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 如果某一个fragment的一些数据不需要实时更新，或者不需要重新获取数据，就使用这个缓存类
 *
 */
public abstract class CacheViewBaseFrag extends BaseFrag {

    protected View cachedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (cachedView == null) {
            cachedView = getView(inflater, container, savedInstanceState);
            onGetView();
        }

        // A view can have only one parent, so the cached view is removed from the container it was
        // last attached to before it is handed back.
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (parent != null) {
            parent.removeView(cachedView);
        }

        return cachedView;
    }

    protected void onGetView() {
    }

    protected abstract View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        cachedView = null;
        super.onDestroy();
    }

    /**
     * Uses the cached view's context, so it works only after onCreateView has built the view; the
     * returned HUD is already showing.
     */
    public KProgressHUD showProgressDialog(String title, boolean cancelable) {
        KProgressHUD hud = KProgressHUD.create(cachedView.getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title)
                .setCancellable(cancelable)
                .setAnimationSpeed(2)
                .setSize(130, 110)
                .setDimAmount(0.15f);
        hud.show();
        return hud;
    }
}
