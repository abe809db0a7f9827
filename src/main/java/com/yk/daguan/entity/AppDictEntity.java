package com.yk.daguan.entity;

import java.util.ArrayList;

/**
 * A node of the app dictionary tree (AppDictBiz): a key with its display texts and its child
 * entries, sorted by order. Equality is identity, which is what the screens rely on: the
 * entries come from the one cached tree, and their hash codes double as view ids.
 */
public class AppDictEntity {

    /**
     * Identifies the entry among its siblings.
     */
    private String key;
    private String text;
    private String title;
    /** Sort position among the siblings */
    private int order;
    /**
     * Child entries of the same type; the tree nests to any depth.
     */
    private ArrayList<AppDictEntity> children;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<AppDictEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<AppDictEntity> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Leaves out children and order, so logging a node does not print its whole subtree.
        return "AppDictEntity{key=" + key + ", title=" + title + ", text=" + text + "}";
    }
}
