package com.yk.daguan.chat.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yk.daguan.R;

/**
 * 选择要发送的简历：列表点选，确定后交给调用方。
 */
public class PickResumeDialog extends Dialog {

    private final BaseAdapter adapter;
    private final View.OnClickListener onConfirm;

    public PickResumeDialog(Context context, BaseAdapter adapter, View.OnClickListener onConfirm) {
        super(context, R.style.common_dialog);
        this.adapter = adapter;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_resume);
        ListView listView = findViewById(R.id.resumeLv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                if (item instanceof com.yk.daguan.entity.ResumeEntity) {
                    com.yk.daguan.entity.ResumeEntity resume = (com.yk.daguan.entity.ResumeEntity) item;
                    resume.selected = !resume.selected;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.confirmBtn).setOnClickListener(onConfirm);
    }
}
