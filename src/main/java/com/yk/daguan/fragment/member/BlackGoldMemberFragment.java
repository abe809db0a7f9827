/*
 * Member-centre page for the 黑金会员 level, shown through MemberLevelFragment.
 */
package com.yk.daguan.fragment.member;

/**
 * 会员中心：黑金会员
 */
public class BlackGoldMemberFragment extends MemberLevelFragment {

    public BlackGoldMemberFragment() {
        super("黑金会员");
    }
}
