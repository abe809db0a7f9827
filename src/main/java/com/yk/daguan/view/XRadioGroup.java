package com.yk.daguan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth, e.g. each tab a LinearLayout holding a
 * RadioButton and an indicator line. Checking one button unchecks the others; the checked id,
 * check, clearCheck and the listener work as in android.widget.RadioGroup. The group is a
 * LinearLayout, vertical unless android:orientation says otherwise, and android:checkedButton
 * picks the button checked at start.
 */
public class XRadioGroup extends LinearLayout {

    /**
     * Orientation and checkedButton are read by namespace from the raw attributes, not through
     * styled attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mCheckedId = View.NO_ID;
    /**
     * One listener instance serves every tracked button, at any depth.
     */
    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CheckedStateTracker();
    private final OnHierarchyChangeListener mHierarchyTracker = new HierarchyTracker();
    private OnHierarchyChangeListener mOnHierarchyChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * True while the group changes button states itself, so CheckedStateTracker ignores the
     * callbacks this causes. It must be false again before setCheckedId.
     */
    private boolean mProtectFromCheckedChange = false;

    public XRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // LinearLayout alone would be horizontal. Vertical is applied only when
            // android:orientation is absent.
            if (attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
                setOrientation(VERTICAL);
            }
            // Gives the id resource behind "@id/…"; NO_ID when the attribute is absent.
            int checkedButton = attrs.getAttributeResourceValue(ANDROID_NS, "checkedButton", View.NO_ID);
            if (checkedButton != View.NO_ID) {
                mCheckedId = checkedButton;
            }
        } else {
            setOrientation(VERTICAL);
        }
        init();
    }

    private void init() {
        // super is required here: the overridden setter only stores the caller's listener.
        super.setOnHierarchyChangeListener(mHierarchyTracker);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The group needs the hierarchy callbacks itself; the caller's listener is called after.
        mOnHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // android:checkedButton wins over buttons checked in the layout.
        if (mCheckedId != View.NO_ID) {
            mProtectFromCheckedChange = true;
            // Children exist by now, so findViewById can reach a nested button. If no RadioButton
            // has the id, nothing is checked, but the id is still recorded and reported.
            setCheckedStateForView(mCheckedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(mCheckedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button (or a container of buttons) that arrives checked becomes the checked one.
        RadioButton checked = findCheckedButton(child);
        if (checked != null) {
            if (checked.getId() == View.NO_ID) {
                // Without an id, the button could not be matched against mCheckedId or found again
                // by findViewById.
                checked.setId(View.generateViewId());
            }
            mProtectFromCheckedChange = true;
            // The previously checked button is unchecked under the guard, so its callback does not
            // clear mCheckedId.
            if (mCheckedId != View.NO_ID && mCheckedId != checked.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            // Within the added subtree, only the first checked button found stays checked.
            uncheckOthersIn(child, checked);
            mProtectFromCheckedChange = false;
            setCheckedId(checked.getId());
        }
        // This fires onChildViewAdded, which tracks the child's buttons. That comes after the
        // checked state above is settled.
        super.addView(child, index, params);
    }

    /**
     * Checks the button with the id, or clears the group for -1 (View.NO_ID).
     */
    public void check(int id) {
        // Checking the current id again does nothing and calls no listener. NO_ID always passes,
        // so clearCheck reports -1 even when nothing was checked.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, false);
            mProtectFromCheckedChange = false;
        }
        if (id != View.NO_ID) {
            mProtectFromCheckedChange = true;
            // An id that matches no RadioButton under the group checks nothing, yet still becomes
            // the checked id.
            setCheckedStateForView(id, true);
            mProtectFromCheckedChange = false;
        }
        setCheckedId(id);
    }

    /**
     * Id of the checked button, -1 when none is checked.
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * Unchecks the checked button; the listener is called with -1.
     */
    public void clearCheck() {
        check(View.NO_ID);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            // Called on every setCheckedId, even when the id is unchanged.
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // Searches the whole subtree, so nested buttons are found.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * The view itself when it is a checked RadioButton, else the first checked one inside it.
     */
    private static RadioButton findCheckedButton(View view) {
        if (view instanceof RadioButton) {
            return ((RadioButton) view).isChecked() ? (RadioButton) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, in child order: the first checked button wins.
                RadioButton found = findCheckedButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void uncheckOthersIn(View view, RadioButton keep) {
        if (view instanceof RadioButton) {
            if (view != keep) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthersIn(group.getChildAt(i), keep);
            }
        }
    }

    /**
     * Starts tracking every RadioButton in the view, and watches nested containers for buttons
     * added to them later.
     */
    private void track(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // The tracker compares ids, so every tracked button needs one.
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(mChildOnCheckedChangeListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The group keeps its own tracker, set via super in init. Nested containers get the
            // tracker, which replaces any listener they had, so buttons added to them later are
            // also tracked.
            if (group != this) {
                group.setOnHierarchyChangeListener(mHierarchyTracker);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }

    private void untrack(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Clears any hierarchy listener on the removed container, including one set by other
            // code.
            group.setOnHierarchyChangeListener(null);
            for (int i = 0; i < group.getChildCount(); i++) {
                untrack(group.getChildAt(i));
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning the group's own type lets children inflated from XML pass checkLayoutParams.
        return new XRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof XRadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            // Keeps the margins when the given params carry them.
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return XRadioGroup.class.getName();
    }

    /**
     * Layout parameters of the group's children (LinearLayout parameters with margins).
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float initWeight) {
            super(width, height, initWeight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * Called when the checked button changes; checkedId is -1 after clearCheck. It is also
     * called with a button's id when that button is unchecked from code, at which point
     * getCheckedRadioButtonId() no longer returns it.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores state changes made by the group itself.
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (isChecked) {
                mProtectFromCheckedChange = true;
                // Done under the guard; otherwise the old button's unchecked callback would clear
                // mCheckedId and report it.
                if (mCheckedId != View.NO_ID && mCheckedId != id) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(id);
            } else if (id == mCheckedId) {
                // The checked button was unchecked from code: nothing is checked any more.
                mCheckedId = View.NO_ID;
                // Reports the unchecked button's id, not -1, as the interface documents.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(XRadioGroup.this, id);
                }
            }
        }
    }

    private class HierarchyTracker implements OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Descendants of any tracked container get tracked, but the caller's listener hears
            // only about direct children of the group.
            track(child);
            if (parent == XRadioGroup.this && mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            untrack(child);
            if (parent == XRadioGroup.this && mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
