/*
 * Member-centre page for the 白银会员 level, shown through MemberLevelFragment.
 */
package com.yk.daguan.fragment.member;

/**
 * 会员中心：白银会员
 */
public class SilverMemberFragment extends MemberLevelFragment {

    public SilverMemberFragment() {
        super("白银会员");
    }
}
