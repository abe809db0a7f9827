/*
 * Shows the user's friends sorted into groups in an expandable list, and opens a one-to-one chat
 * when a friend is tapped. getView builds the list and registers groupDataCallBack on the shared
 * FriendGroupUtil singleton before asking it to sync group data. Each successful sync filters the
 * groups, copies them into the adapter and records the sync time in lastUpdateTime. Later syncs,
 * triggered when friends are added or updated, pass that time along. onDestroy clears the callback
 * and the contact observer that getView set up.
 */
package com.yk.daguan.fragment.message;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.yk.daguan.R;
import com.yk.daguan.activity.FriendGroupUtil;
import com.yk.daguan.adapter.ExpandFriendAdapter;
import com.yk.daguan.chat.ProjectFilter;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.entity.GroupEntity;
import com.yk.daguan.fragment.CacheViewBaseFrag;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends CacheViewBaseFrag implements ProjectFilter {

    private ExpandFriendAdapter expandFriendAdapter;

    private ExpandableListView expend_list;

    /**
     * Only additions and updates trigger a new sync, which passes the time of the previous
     * successful sync. Deletions and blacklist changes are ignored here.
     */
    private ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            FriendGroupUtil.getInstance().asyncGroupData(lastUpdateTime);
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {

        }

        @Override
        public void onAddUserToBlackList(List<String> account) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {

        }
    };

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend, null);
        expend_list = rootView.findViewById(R.id.expend_list);

        rootView.findViewById(R.id.editGroupBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter exists before the view is returned, because it is created below
                // within this same getView call.
                expandFriendAdapter.onSelectAddGroup();

            }
        });
        // In a project chat the host activity decides which groups are shown, so the group edit
        // button is hidden.
        if (isProjectChat()) {
            rootView.findViewById(R.id.editGroupBtn).setVisibility(View.GONE);
        }


        expandFriendAdapter = new ExpandFriendAdapter(getActivity(), new ArrayList<>());
        expend_list.setAdapter(expandFriendAdapter);


        // The callback must be set before the sync request so that the result has somewhere to go.
        // On the first call lastUpdateTime is still 0.
        FriendGroupUtil.getInstance().setGroupDataCallBack(groupDataCallBack);
        FriendGroupUtil.getInstance().asyncGroupData(lastUpdateTime);

        expandFriendAdapter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                String uid = expandFriendAdapter.getChild(groupPosition, childPosition).getUid();
                Log.e("大胸D我就看看你咱启动的", "onChildClick: 好的，看我屁股" + uid);
                SessionHelper.startP2PSession(getActivity(), uid);

                return false;
            }
        });

        expandFriendAdapter.setOnGroupClicked(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Toggles the clicked group: an expanded group collapses and a collapsed one
                // expands.
                if (expend_list.isGroupExpanded(groupPosition)) {
                    expend_list.collapseGroup(groupPosition);
                } else {
                    expend_list.expandGroup(groupPosition);
                }
                return false;
            }
        });

        // The true flag here pairs with the false flag in onDestroy, so the observer stays
        // attached only for this view's lifetime.
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, true);
        return rootView;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the singleton's callback stops a late sync result from reaching this fragment
        // after it is destroyed.
        FriendGroupUtil.getInstance().setGroupDataCallBack(null);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, false);
    }

    /**
     * Becomes true after the first group is auto-expanded, so later refreshes keep the user's own
     * expand state.
     */
    private boolean firstOpen = false;

    /**
     * 上次同步分组数据的时间
     */
    private long lastUpdateTime = 0;
    private RequestCallback<List<GroupEntity>> groupDataCallBack = new RequestCallback<List<GroupEntity>>() {
        @Override
        public void onSuccess(List<GroupEntity> param) {


            // Results can arrive after the fragment is detached or while the activity is
            // finishing, and in that case they are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (null != expend_list) {

                // When the host is not a project chat, the list is used as given.
                List<GroupEntity> entities = filtGroups(param);

                List<GroupEntity> newEntities = new ArrayList<>();

                for (int i = 0; i < entities.size(); i++) {
                    // Serialising each entity to JSON and parsing it back gives the adapter its
                    // own GroupEntity objects, separate from the ones FriendGroupUtil passed in.
                    GroupEntity newGroupEntity = JSON.parseObject(JSON.toJSONString(entities.get(i)), GroupEntity.class);

                    newEntities.add(newGroupEntity);

                    Log.e("小朋友你在哪?", "onSuccess: 这呢" + newGroupEntity.toString());
                }

                // Stored so that the next sync, started by the contact observer, can pass the time
                // of this one.
                lastUpdateTime = FriendGroupUtil.getInstance().getLastUpdateTime();
                expandFriendAdapter.setGroupEntityList(newEntities);
                expandFriendAdapter.notifyDataSetChanged();

                // Expands only group 0, and only on the first load that has at least one group.
                // For example, if the first result is empty and the second has three groups, group
                // 0 expands on the second result.
                if (expandFriendAdapter.getGroupCount() > 0 && !firstOpen) {
                    expend_list.expandGroup(0);
                    firstOpen = true;
                }
            }

        }

        @Override
        public void onFailed(int code) {

        }

        @Override
        public void onException(Throwable exception) {

        }
    };

    @Override
    public List<RecentContact> filtRecentContact(List<RecentContact> recentContacts) {
        return null;
    }

    @Override
    public List<GroupEntity> filtGroups(List<GroupEntity> entities) {

        // The cast is reached only when isProjectChat is true, which already requires the activity
        // to be a ProjectFilter.
        return isProjectChat() ? ((ProjectFilter) getActivity()).filtGroups(entities) : entities;
    }

    @Override
    public boolean isProjectChat() {
        // A host activity that is no ProjectFilter (MainActivity's message tab) is no project chat.
        return getActivity() instanceof ProjectFilter && ((ProjectFilter) getActivity()).isProjectChat();
    }


}
