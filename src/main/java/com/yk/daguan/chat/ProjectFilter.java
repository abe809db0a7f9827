/*
 * Contract for screens that narrow recent contacts and group lists down to project groups, and
 * report whether they show project chat.
 */
package com.yk.daguan.chat;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.yk.daguan.entity.GroupEntity;

import java.util.List;

public interface ProjectFilter {
    /**
     * 过滤出项目群组的本地联系人
     */
    List<RecentContact> filtRecentContact(List<RecentContact> contacts);

    /**
     * 过滤出项目群组
     */
    List<GroupEntity> filtGroups(List<GroupEntity> groups);

    /**
     * 该界面是否是项目联系人界面
     */
    boolean isProjectChat();
}
