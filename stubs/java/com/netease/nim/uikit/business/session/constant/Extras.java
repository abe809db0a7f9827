/*
 * Stand-in for the NIM UI kit (the kit is not served): the Intent extras (and fragment arguments)
 * of the chat screens.
 */
package com.netease.nim.uikit.business.session.constant;

public interface Extras {
    /** The session id: the other account (P2P) or the team id. */
    String EXTRA_ACCOUNT = "account";
    /** The SessionTypeEnum (fragment argument). */
    String EXTRA_TYPE = "type";
    /** The SessionCustomization. */
    String EXTRA_CUSTOMIZATION = "customization";
    /** The IMMessage to scroll to. */
    String EXTRA_ANCHOR = "anchor";
    /** The activity class opened when a team chat is left with back. */
    String EXTRA_BACK_TO_CLASS = "backToClass";
}
