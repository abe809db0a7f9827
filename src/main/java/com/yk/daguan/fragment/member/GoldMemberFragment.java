/*
 * Member-centre page for the 黄金会员 level, shown through MemberLevelFragment.
 */
package com.yk.daguan.fragment.member;

/**
 * 会员中心：黄金会员
 */
public class GoldMemberFragment extends MemberLevelFragment {

    public GoldMemberFragment() {
        super("黄金会员");
    }
}
