/*
 * Caps unread counts for display; for example, 150 shows as 99 and 7 stays 7.
 */
package com.yk.daguan.chat.remind;

/**
 * 系统提醒 - 显示
 */
public class ReminderSettings {
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;      // 最多显示数目

    // 未读数大于99时按99返回
    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }
}
