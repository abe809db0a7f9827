/*
 * Keeps a list of recent IM sessions in step with the SDK. From view creation until onDestroyView
 * it observes recent-contact changes, and on each change, and once at the start, reloads the whole
 * list. The reloaded list passes through a ProjectFilter when the parent fragment, or else the
 * activity, is one, and then the adapter is refreshed. Each row shows the contact's title name
 * with any unread count and the last message content. A tap opens a team or one-to-one chat
 * depending on the session type.
 */
package com.yk.daguan.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.yk.daguan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表 (page 0 of the message screens): the recent sessions of the IM, latest first, narrowed by
 * the host's ProjectFilter in a project chat. Tapping one opens its chat.
 */
public class SessionListFragment extends Fragment {

    /**
     * Shared with the ArrayAdapter and refilled in place, so the adapter always sees the current
     * list.
     */
    private final List<RecentContact> sessions = new ArrayList<>();
    private ArrayAdapter<RecentContact> adapter;

    /**
     * The event's contacts are ignored; the full list is queried again instead.
     */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            loadSessions();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        ListView sessionLv = view.findViewById(R.id.sessionLv);
        // The two-line system row; the text the superclass puts into text1 is overwritten, and
        // text2 is filled, in getView below.
        adapter = new ArrayAdapter<RecentContact>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, sessions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                RecentContact contact = getItem(position);
                // Unread sessions show their count after the name, e.g. 3 unread gives "Name (3)".
                String name = UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType());
                ((TextView) item.findViewById(android.R.id.text1)).setText(contact.getUnreadCount() > 0
                        ? name + " (" + contact.getUnreadCount() + ")" : name);
                ((TextView) item.findViewById(android.R.id.text2)).setText(contact.getContent());
                return item;
            }
        };
        sessionLv.setAdapter(adapter);
        sessionLv.setEmptyView(view.findViewById(R.id.emptyTv));
        sessionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes sessions directly, since the list has no header rows.
                RecentContact contact = sessions.get(position);
                if (contact.getSessionType() == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(getActivity(), contact.getContactId());
                } else {
                    SessionHelper.startP2PSession(getActivity(), contact.getContactId());
                }
            }
        });
        // Paired with the unregister in onDestroyView, so change events stop reaching loadSessions
        // once the view is gone.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        // Must come after the adapter is created, since loadSessions ends by notifying it.
        loadSessions();
        return view;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private void loadSessions() {
        // A blocking query on the calling thread.
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        // The parent fragment is checked before the activity; with neither being a ProjectFilter,
        // every session is shown.
        ProjectFilter filter = getParentFragment() instanceof ProjectFilter ? (ProjectFilter) getParentFragment()
                : getActivity() instanceof ProjectFilter ? (ProjectFilter) getActivity() : null;
        if (filter != null) {
            contacts = filter.filtRecentContact(contacts);
        }
        sessions.clear();
        // A null list from the query or the filter leaves the list empty.
        if (contacts != null) {
            sessions.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }
}
