/*
 * Gives a RecyclerView a vertical linear layout, the given adapter, a divider between items and
 * the default item animator.
 */
package com.yk.daguan.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewHelper {

    /**
     * recycler setting
     * @param context
     * @param mRecyclerView
     * @param adapter
     * @param divider if null use default
     */
    public static void setProjectListData(Context context, RecyclerView mRecyclerView, RecyclerView.Adapter adapter, Drawable divider){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // With a null divider, DividerItemDecoration keeps its default drawable taken from the
        // theme's list divider.
        if(divider != null)
            itemDecoration.setDrawable(divider);

        // Decorations accumulate, so calling this twice on the same RecyclerView draws each
        // divider twice.
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

}
