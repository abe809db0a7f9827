package com.yk.daguan.entity.filter;

import java.util.TreeMap;

/**
 * Owner and paging of the "my published positions" list.
 */
public class MyPublishFilterEntity {

    /** Publisher whose positions are listed; not sent while unset */
    private String uid;
    private int currentPage = 1;
    /**
     * Pages here hold 50 rows, more than the 20 of the square lists.
     */
    private int pageSize = 50;

    /**
     * The list query: uid (when set), currentPage and pageSize.
     */
    public TreeMap<String, Object> getFilterParams() {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        // Null and "" both leave "uid" out of the map entirely. The other filters send an unset
        // value as "".
        if (uid != null && uid.length() > 0) {
            map.put("uid", uid);
        }
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
