/*
 * Stand-in for hongyangAndroid's TagFlowLayout (com.zhy:flowlayout-lib is not served): a
 * FlowLayout filled from a TagAdapter. A tap on a tag toggles its selection (within the max
 * select count), reports the new selection to the select listener, then calls the tag-click
 * listener. Selected tags are in the checked and selected state, so state selectors apply.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    /** -1: any number of tags may be selected; 0: none. */
    private int maxSelectCount = -1;
    /**
     * This set lives only in memory. The library's TagFlowLayout saves the selected positions with
     * the view's instance state and restores them, but this stub does not.
     */
    private final Set<Integer> selected = new TreeSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * attrs is not read for the library's max_select attribute, so the limit stays at -1 unless
     * setMaxSelectCount changes it.
     */
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.setOnDataChangedListener(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        onChanged();
    }

    public void setMaxSelectCount(int count) {
        // This only stores the limit. The library also clears the selection when more tags than
        // count are already selected, but here those tags stay selected.
        this.maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Rebuilds the tags from the adapter; the selection becomes the adapter's selected list. */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView wrapper = new TagView(getContext());
            MarginLayoutParams wrapperParams;
            if (tag.getLayoutParams() instanceof MarginLayoutParams) {
                wrapperParams = new MarginLayoutParams((MarginLayoutParams) tag.getLayoutParams());
            } else {
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                wrapperParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                wrapperParams.setMargins(margin, margin, margin, margin);
            }
            wrapperParams.width = LayoutParams.WRAP_CONTENT;
            wrapperParams.height = LayoutParams.WRAP_CONTENT;
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            tag.setDuplicateParentStateEnabled(true);
            tag.setClickable(false);
            wrapper.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped((TagView) v, position);
                }
            });
            if (preChecked.contains(i)) {
                selected.add(i);
                wrapper.setChecked(true);
            }
            addView(wrapper, wrapperParams);
        }
    }

    private void onTagTapped(TagView wrapper, int position) {
        if (maxSelectCount != 0) {
            boolean changed = false;
            if (selected.contains(position)) {
                selected.remove(position);
                wrapper.setChecked(false);
                changed = true;
            } else if (maxSelectCount == 1 && selected.size() == 1) {
                int previous = selected.iterator().next();
                ((TagView) getChildAt(previous)).setChecked(false);
                selected.clear();
                selected.add(position);
                wrapper.setChecked(true);
                changed = true;
            } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
                selected.add(position);
                wrapper.setChecked(true);
                changed = true;
            }
            if (changed && onSelectListener != null) {
                onSelectListener.onSelected(new HashSet<>(selected));
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(wrapper.getChildAt(0), position, this);
        }
    }

    /** Holds one tag view and carries its checked state. */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
