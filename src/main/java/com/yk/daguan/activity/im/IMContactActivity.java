/*
 * Lets the user tick friends in a multiple-choice list and returns the ticked friends' uids as a
 * string list under RESULT_DATA, with RESULT_OK. The friend list is fetched once in onCreate.
 * friends and names are filled side by side, so position i in the ListView, which shows names,
 * maps to friends.get(i) when the confirm button reads the checked positions. Confirming with
 * nothing ticked shows a toast and keeps the screen open.
 */
package com.yk.daguan.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.FriendEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人: picks friends for a new group; hands their accounts back under "RESULT_DATA".
 */
public class IMContactActivity extends BaseActivity {

    /**
     * Extra key of the result intent; its value is an ArrayList<String> of uids.
     */
    public static final String RESULT_DATA = "RESULT_DATA";

    /**
     * Kept parallel to names, with the same size and order, by the loop in onSuccess.
     */
    private final List<FriendEntity> friends = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView contactLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_contact);
        setPageTitle("选择联系人");
        contactLv = findViewById(R.id.contactLv);
        contactLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter is backed by the names list itself, so refilling that list and calling
        // notifyDataSetChanged redraws the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        contactLv.setAdapter(adapter);
        navigationRightTv.setText("确定");
        navigationRightTv.setVisibility(View.VISIBLE);
        navigationRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> accounts = new ArrayList<>();
                // Checked positions are indexed like the adapter, and so like friends; a position
                // never ticked reads as false.
                SparseBooleanArray checked = contactLv.getCheckedItemPositions();
                for (int i = 0; i < friends.size(); i++) {
                    if (checked.get(i)) {
                        accounts.add(friends.get(i).getUid());
                    }
                }
                if (accounts.isEmpty()) {
                    ToastUtils.showToast(IMContactActivity.this, "请选择联系人");
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, accounts));
                finish();
            }
        });
        addDisposable(CommonRequest.requestGetFriend(this, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // Both lists are cleared together, so a repeated load neither duplicates rows
                    // nor leaves the two lists out of step.
                    friends.clear();
                    names.clear();
                    for (FriendEntity friend : JSON.parseArray(result.getData().toString(), FriendEntity.class)) {
                        friends.add(friend);
                        names.add(friend.getUsername());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}
