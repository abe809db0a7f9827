/*
 * Type codes that CustomAttachParser switches on to pick a class.
 */
package com.yk.daguan.chat.other;

/**
 * 自定义消息类型说明
 */
public interface CustomAttachmentType {
    int Resume = 1;
    int Record = 2;
    int system_resume = 10;
    int system_position = 20;
}
