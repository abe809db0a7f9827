/*
 * Integer IDs for the reminder kinds, where -1 means no valid kind.
 */
package com.yk.daguan.chat.remind;

/**
 *  系统提醒 - ID
 */
public class ReminderId {
    public static final int INVALID = -1;
    public static final int SESSION = 0;        // 消息
    public static final int CONTACT = 1;        // 联系人
}
