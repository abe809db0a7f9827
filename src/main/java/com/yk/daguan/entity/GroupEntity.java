/*
 * Holds a group's name, id and member list as a Serializable value object. groupSize and toString
 * both read the member list, and each treats a null list as empty, so callers may leave it unset.
 */
package com.yk.daguan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 定义Group实体
 */
public class GroupEntity implements Serializable{

    private String groupName;
    /* 群组id */
    private String gid;
    /* 群组成员 */
    private List<FriendEntity> menberList;

    /**
     * Returns 0 when the list was never set or was set to null; otherwise returns the list's
     * current size.
     */
    public int groupSize(){
        return menberList== null?0:menberList.size();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public List<FriendEntity> getMenberList() {
        return menberList;
    }

    public void setMenberList(List<FriendEntity> menberList) {
        this.menberList = menberList;
    }

    @Override
    public String toString() {
        // Member strings are joined with no separator, so two members appear as their toString
        // outputs back to back.
        String str ="";
        if (menberList != null) {
            for(FriendEntity friendEntity:menberList){
                str +=friendEntity.toString();
            }
        }
        return "GroupEntity{" +
                "groupName='" + groupName + '\'' +
                ", gid='" + gid + '\'' +
                ", menberList=" +str +
                '}';
    }
}
