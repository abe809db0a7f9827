package com.yk.daguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yk.daguan.linkedListView.PinnedHeaderListView;

/**
 * List adapter made of sections: each section is one header row followed by its item rows.
 * Subclasses give the section count, the item count of each section and the header and item
 * views; list positions are mapped to (section, position in section) here. Used with
 * PinnedHeaderListView, which pins the current section's header.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Both types are 0 but don't collide. Header types are shifted by getItemViewTypeCount(), so
     * with the defaults items are 0 and headers are 1.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 0;

    /**
     * Rows in the list: every section's items plus one header per section.
     */
    @Override
    public final int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // The +1 is the section's header. Sections of 2 and 3 items give 2+1+3+1 = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * The item at the list position, or null for a header row.
     */
    @Override
    public final Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isSectionHeader(position)) {
            // Header rows have id -1.
            return -1;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            // Header types come after all item types. That keeps the total within
            // getViewTypeCount(), as ListView requires.
            return getItemViewTypeCount() + getSectionHeaderViewType(section);
        }
        return getItemViewType(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    /**
     * The section a list position belongs to (its header or one of its items).
     */
    @Override
    public final int getSectionForPosition(int position) {
        int sectionStart = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // Section i covers its header and items, [start, start+count+1). With 2 and 3 items,
            // section 0 is rows 0–2 and section 1 is rows 3–6.
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                return i;
            }
            sectionStart = sectionEnd;
        }
        // Positions past the end map to the last section, or to 0 when there are no sections.
        return Math.max(0, sections - 1);
    }

    /**
     * The index within its section of the item at a list position; -1 for a header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int sectionStart = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // The header at sectionStart gives -1. In the example, row 4 is item 0 of section
                // 1.
                return position - sectionStart - 1;
            }
            sectionStart = sectionEnd;
        }
        // Positions outside every section also give -1.
        return -1;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        int sectionStart = 0;
        int sections = getSectionCount();
        // Every lookup walks the sections from the first, so its cost grows with the section
        // count.
        for (int i = 0; i < sections; i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += getCountForSection(i) + 1;
        }
        return false;
    }

    public int getItemViewType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
