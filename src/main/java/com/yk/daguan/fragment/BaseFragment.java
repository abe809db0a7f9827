/*
 * Plain support fragment with two helpers for subclasses: one sets up a vertical, divided and
 * animated RecyclerView list, and one hands RxJava disposables to the host activity so they are
 * tracked there.
 */
package com.yk.daguan.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yk.daguan.activity.BaseActivity;

import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 通用简历/项目等RecyclerView设置
     *
     * @param recycleView RecyclerView
     * @param adapter     RecycleView adapter
     * @param itemDecoDrawable 自定义的item分隔线
     */
    protected void setProjectListData(RecyclerView recycleView, RecyclerView.Adapter adapter, Drawable itemDecoDrawable) {
        // Each call replaces the layout manager and the adapter, but item decorations accumulate,
        // because another divider is added every time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // A null drawable keeps the platform's default divider.
        if (itemDecoDrawable != null) {
            dividerItemDecoration.setDrawable(itemDecoDrawable);
        }
        recycleView.addItemDecoration(dividerItemDecoration);
        recycleView.setItemAnimator(new DefaultItemAnimator());
    }

    public void addDisposable(Disposable disposable) {
        // A null disposable, or a host that is not a BaseActivity, is ignored, and the disposable
        // is then tracked nowhere.
        if (disposable != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).addDisposable(disposable);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
