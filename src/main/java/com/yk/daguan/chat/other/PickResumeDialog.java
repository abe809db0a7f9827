/*
 * Dialog that lists resumes through an adapter supplied by the caller. A row tap passes its
 * position to the adapter's onItemClick, which keeps the choice, and the confirm button runs the
 * caller's listener. The dialog itself neither stores the selection nor dismisses on confirm.
 */
package com.yk.daguan.chat.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.yk.daguan.R;

/**
 * 选择要发送的简历：列表点选，确定后交给调用方。
 */
public class PickResumeDialog extends Dialog {

    private final P2PMessageActivity.ResumePickAdapter adapter;
    private final View.OnClickListener onConfirm;

    public PickResumeDialog(Context context, P2PMessageActivity.ResumePickAdapter adapter, View.OnClickListener onConfirm) {
        super(context, R.style.common_dialog);
        this.adapter = adapter;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_resume);
        ListView listView = findViewById(R.id.resumeLv);
        // Set up here because the list view exists only after setContentView.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemClick(position);
            }
        });
        // The caller's listener decides what confirm does, including whether the dialog closes.
        findViewById(R.id.confirmBtn).setOnClickListener(onConfirm);
    }
}
