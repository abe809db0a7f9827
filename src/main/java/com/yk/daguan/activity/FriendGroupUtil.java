/*
 * Fetches the user's groups and friends from the server, sorts friends into groups by group name
 * and passes the resulting list to one registered callback, keeping the last result in memory.
 * requestAllGroups starts the chain. On a valid response it hands the parsed groups and an MD5 of
 * the raw JSON to requestAllFriends, which rebuilds through handleFriendList only when a response
 * digest changed or a forced refresh is pending. groupEntityList, lastUpdateTime, the two digests
 * and forceUpdate are state shared across these steps. Callers compare their own timestamp with
 * lastUpdateTime to learn whether the cached list is newer than what they hold.
 */
package com.yk.daguan.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nimlib.sdk.RequestCallback;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.FriendEntity;
import com.yk.daguan.entity.GroupEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendGroupUtil {
    /**
     * 最后一次拉取好友列表成功的时刻时间戳
     */
    private long lastUpdateTime = 0;
    /**
     * Digests of the last raw friends and groups responses that led to a rebuild.
     * requestAllFriends compares against them to skip rebuilding for unchanged data.
     */
    private String lastFriendsResultMd5 = "";
    private String lastGroupResultMd5 = "";
    private Context context;
    /**
     * The cache is cleared and refilled in place on each rebuild, so anyone holding this list from
     * a callback or the getter sees later rebuilds. After a rebuild, index 0 is the all-members
     * entry.
     */
    private List<GroupEntity> groupEntityList = new ArrayList<>();
    private RequestCallback<List<GroupEntity>> groupDataCallBack;
    /**
     * Set by forceAsyncData and reset only when a friends response is actually processed, so after
     * a failed fetch the next successful one still rebuilds.
     */
    boolean forceUpdate = false;
    private static FriendGroupUtil instance;

    /**
     * Lazily creates one shared instance bound to the application context, so the cache outlives
     * any single screen.
     */
    public static FriendGroupUtil getInstance() {
        if (instance == null) {
            instance = new FriendGroupUtil(DaguanApplication.getInstance());
        }

        return instance;
    }

    public FriendGroupUtil(Context context) {
        super();
        this.context = context;
    }

    public RequestCallback<List<GroupEntity>> getGroupDataCallBack() {
        return groupDataCallBack;
    }

    public void setGroupDataCallBack(RequestCallback<List<GroupEntity>> groupDataCallBack) {
        this.groupDataCallBack = groupDataCallBack;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


    /**
     * Resets both digests and empties the cached list in place; lastUpdateTime is left as it is.
     */
    public void clear() {
        lastFriendsResultMd5 = "";
        lastGroupResultMd5 = "";
        if (groupEntityList != null) {
            groupEntityList.clear();
        }
    }

    /**
     * If the caller's timestamp is older than the last rebuild, the cached list is delivered at
     * once. For example, caller 0 against stored 1000 gives an immediate onSuccess. A fresh fetch
     * always follows. An empty cache also resets the digests first.
     */
    public void asyncGroupData(long lastUpdateTime) {

        if (groupDataCallBack != null && lastUpdateTime < this.lastUpdateTime) {
            groupDataCallBack.onSuccess(groupEntityList);
        }
        if (groupEntityList == null || groupEntityList.size() == 0) {
            clear();
        }
        requestAllGroups();
    }

    public void forceAsyncData() {
        forceUpdate = true;
        requestAllGroups();
    }

    public void requestAllGroups() {
        CommonRequest.requestAllGroups(context, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                // An invalid response goes to onError(null), so the registered callback's
                // onException receives null instead of an exception.
                if (TextUtil.isValidate(response)) {
                    // 把JSON数据转换成指定类型的响应对象
                    DataHttpResult httpResult = JSON.parseObject(response, DataHttpResult.class);
                    List<GroupEntity> groupEntityList = httpResult.getFormedDataList(GroupEntity.class);
                    // The digest of the raw group JSON travels with the parsed list so that
                    // requestAllFriends can tell whether the groups changed.
                    String groupMd5 = MD5.getStringMD5(response);
                    requestAllFriends(groupEntityList, groupMd5);
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (groupDataCallBack != null) {
                    groupDataCallBack.onException(ex);
                }
            }

            @Override
            public void onFinish() {
            }


        });
    }

    public void requestAllFriends(final List<GroupEntity> groupEntityList,final String groupMd5) {
        CommonRequest.requestAllFriends(context, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                // An invalid friends response, or a null parsed list, ends the chain silently:
                // neither onSuccess nor onException is called.
                if (TextUtil.isValidate(response)) {
                    // 把JSON数据转换成指定类型的响应对象
                    DataHttpResult httpResult = JSON.parseObject(response, DataHttpResult.class);
                    List<FriendEntity> friendList = httpResult.getFormedDataList(FriendEntity.class);
                    if (friendList != null) {
                        String friendMd5 = MD5.getStringMD5(response);
                        // Rebuild when the friends changed, the groups changed or a forced refresh
                        // is pending. If all three are false, the callback is not called and the
                        // cached list stays as it is.
                        if (!lastFriendsResultMd5.equals(friendMd5) || forceUpdate || !groupMd5.equals(lastGroupResultMd5)) {

                            lastFriendsResultMd5 = friendMd5;
                            lastGroupResultMd5 = groupMd5;
                            forceUpdate = false;
                            handleFriendList(friendList, groupEntityList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (groupDataCallBack != null) {
                    groupDataCallBack.onException(ex);
                }
            }

            @Override
            public void onFinish() {
            }


        });
    }

    /**
     * Unlike asyncGroupData, this uses the callback passed in rather than the registered one and
     * starts no request.
     */
    public void checkIfNeedUpdateCacheData(long lastUpdateTime, RequestCallback<List<GroupEntity>> groupDataCallBack) {
        /**
         * 判断缓存结果有没更新，
         * 如果有更新，则把最新数据回调回去
         */
        if (lastUpdateTime < this.lastUpdateTime && groupDataCallBack != null) {
            groupDataCallBack.onSuccess(groupEntityList);
        }
    }

    /**
     * Stamps lastUpdateTime before anything else, so later timestamp checks see the new time even
     * when the friend list is empty.
     */
    private void handleFriendList(List<FriendEntity> friendList, List<GroupEntity> groupEntityListResult) {
        lastUpdateTime = System.currentTimeMillis();
        if (friendList.size() == 0) {
            groupEntityList.clear();
        } else {
            //获取分组对象集合
            groupEntityList.clear();
            Map<String, List<FriendEntity>> map = new HashMap<>();
            // Sorting by username orders the all-members list and, because buckets are filled in
            // this order, every per-group bucket too.
            Collections.sort(friendList, new Comparator<FriendEntity>() {
                @Override
                public int compare(FriendEntity lhs, FriendEntity rhs) {
                    return lhs.getUsername().compareTo(rhs.getUsername());
                }
            });
            for (FriendEntity f : friendList) {
                String pinyin = f.getGroupName();
                List<FriendEntity> friendsListTemp = null;
                // Friends whose group name fails TextUtil.isValidate go into no bucket and appear
                // only under the all-members entry.
                if (TextUtil.isValidate(pinyin)) {
                    if (map.containsKey(pinyin)) {
                        map.get(pinyin).add(f.copy());
                    } else {
                        friendsListTemp = new ArrayList<>();
                        friendsListTemp.add(f.copy());
                        map.put(pinyin, friendsListTemp);
                    }
                }
            }
            // Only groups the server returned are kept. A bucket whose name matches no returned
            // group is dropped, and a returned group with no matching friends gets an empty member
            // list. With no returned groups, the list holds only the all-members entry.
            if (groupEntityListResult != null && groupEntityListResult.size() > 0) {
                groupEntityList.addAll(groupEntityListResult);
                for (GroupEntity g : groupEntityList) {
                    if (map.containsKey(g.getGroupName())) {
                        g.setMenberList(map.get(g.getGroupName()));
                    } else {
                        g.setMenberList(new ArrayList<FriendEntity>());
                    }

                }
            }
        }
        // The all-members entry is inserted at index 0 after every rebuild, even for an empty
        // friend list, and holds the sorted friendList itself.
        GroupEntity g = new GroupEntity();
        g.setGroupName("所有人");
        g.setMenberList(friendList);
        groupEntityList.add(0, g);
        if (groupDataCallBack != null) {
            groupDataCallBack.onSuccess(groupEntityList);
        }
    }

    public List<GroupEntity> getGroupEntityList() {
        return groupEntityList;
    }

    /**
     * Must not be null, since handleFriendList calls clear and add on it without a check.
     */
    public void setGroupEntityList(List<GroupEntity> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }
}
