/*
 * Numeric type codes for custom attachments. Of these, only SnapChat (2) is packed by code shown
 * here, through SnapChatAttachment.
 */
package com.yk.daguan.chat.extension;

/**
 * 自定义消息类型说明
 */
public interface CustomAttachmentType {

    // 暖场动画(石头剪刀布)
    int Guess = 1;

    /**
     * 阅后即焚照片消息
     */
    int SnapChat = 2;

    /**
     * 贴图
     */
    int Sticker = 3;

    /**
     * 自定义音视频消息
     */
    int RTS = 4;

    /**
     * 红包
     */
    int RedPacket = 5;

    /**
     * 已经打开的红包
     */
    int OpenedRedPacket = 6;
    int MultiRetweet = 15;
}
