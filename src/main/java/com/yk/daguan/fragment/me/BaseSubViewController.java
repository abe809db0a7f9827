/*
 * Base for view controllers that wrap one inflated content view and an id string; subclasses set
 * the package-private hasDataLoaded flag once their data has arrived.
 */
package com.yk.daguan.fragment.me;

import android.view.View;

public abstract class BaseSubViewController {

    protected View contentView;
    protected String id;
    boolean hasDataLoaded = false;

    public BaseSubViewController(String id, View contentView) {
        this.id = id;
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public String getId() {
        return id;
    }


}
