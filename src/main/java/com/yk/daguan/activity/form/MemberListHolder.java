/*
 * Implemented by hosts that show a member picker and report the selection.
 */
package com.yk.daguan.activity.form;

import com.yk.daguan.interfaces.CommonCallback;

public interface MemberListHolder {

    void showSynchMemberList(CommonCallback commonCallback);

}
