/*
 * Looks up each required view in the inflated layout by id and type and stores it in the matching
 * ChoosePushFragment field. unbind nulls those fields and the target. A missing view or a wrong
 * type fails at bind time, naming the field.
 */
package com.yk.daguan.fragment.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.CustomGridView;

public class ChoosePushFragment_ViewBinding<T extends ChoosePushFragment> implements Unbinder {
    protected T target;

    public ChoosePushFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mSelectObjTv = Utils.findRequiredViewAsType(source, R.id.selectObjTv, "field 'mSelectObjTv'", TextView.class);
        target.mBottomBtnsLl = Utils.findRequiredViewAsType(source, R.id.bottomBtnsLl, "field 'mBottomBtnsLl'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.left_list_view, "field 'mListView'", ListView.class);
        target.categoryTv = Utils.findRequiredViewAsType(source, R.id.categoryTv, "field 'categoryTv'", TextView.class);
        target.ckBtnAll = Utils.findRequiredViewAsType(source, R.id.ck_btn_all, "field 'ckBtnAll'", CheckBox.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.list_checks, "field 'gridView'", CustomGridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSelectObjTv = null;
        target.mBottomBtnsLl = null;
        target.mListView = null;
        target.categoryTv = null;
        target.ckBtnAll = null;
        target.gridView = null;

        // Clearing the target lets a later unbind call detect that bindings are already gone.
        this.target = null;
    }
}
