/*
 * A member-centre page that inflates one shared layout and puts the level title given to its
 * constructor into its text view.
 */
package com.yk.daguan.fragment.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;

/**
 * One membership level's page in the member centre.
 */
public class MemberLevelFragment extends Fragment {

    private final String level;

    /**
     * The title is held only in this field; each subclass passes its fixed level text through
     * super.
     */
    public MemberLevelFragment(String level) {
        this.level = level;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_member_level, container, false);
        ((TextView) view.findViewById(R.id.levelTv)).setText(level);
        return view;
    }
}
