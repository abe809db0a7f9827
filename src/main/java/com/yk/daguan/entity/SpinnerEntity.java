package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * A choice of a spinner or status list: the code the screens dispatch on and its label. Two
 * entries are equal when both match, so selections survive being passed through a Bundle.
 */
public class SpinnerEntity implements Serializable {

    private int index;
    private String content;

    public SpinnerEntity() {
    }

    public SpinnerEntity(int index, String content) {
        this.index = index;
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpinnerEntity)) {
            return false;
        }
        SpinnerEntity other = (SpinnerEntity) o;
        // Both index and content must match, so two entries with the same index but different
        // labels are different.
        return index == other.index
                && (content == null ? other.content == null : content.equals(other.content));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike. Index 2 with null
        // content hashes to 31 * 2 + 0 = 62.
        return 31 * index + (content == null ? 0 : content.hashCode());
    }

    @Override
    public String toString() {
        // Adapters show toString, so a null label shows as blank rather than "null".
        return content == null ? "" : content;
    }
}
