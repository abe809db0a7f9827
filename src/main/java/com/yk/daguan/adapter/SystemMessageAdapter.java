/*
 * Adds a shared listener to each system message row built by TAdapter. getView lets the base class
 * create or reuse the row, then gives the listener to the SystemMessageViewHolder found in the
 * row's tag.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.yk.daguan.activity.im.SystemMessageViewHolder;

import java.util.List;

public class SystemMessageAdapter extends TAdapter {
    private SystemMessageViewHolder.SystemMessageListener systemMessageListener;
    public SystemMessageAdapter(Context context, List<?> items, TAdapterDelegate delegate, SystemMessageViewHolder.SystemMessageListener systemMessageListener) {
        super(context, items, delegate);
        this.systemMessageListener = systemMessageListener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View itemView = super.getView(i,convertView,viewGroup);
        // With no listener, rows keep whatever listener their holder already had. The cast assumes
        // the tag is a SystemMessageViewHolder.
        if(systemMessageListener != null){
            ((SystemMessageViewHolder)itemView.getTag()).setListener(systemMessageListener);
        }
        return itemView;
    }
}
