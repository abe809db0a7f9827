/*
 * Stand-in for the NIM UI kit (the kit is not served): which view holder shows which message
 * (filled through NimUIKit.registerMsgItemViewHolder / registerTipMsgViewHolder).
 */
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    public static synchronized void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static synchronized void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    /**
     * The holder for the message: the tip holder for tips, for custom messages the one
     * registered for the attachment's class (or its nearest superclass); null when the message
     * is shown as plain text.
     */
    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipMsgViewHolder;
        }
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            for (Class<?> type = message.getAttachment().getClass(); type != null; type = type.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(type);
                if (holder != null) {
                    return holder;
                }
            }
        }
        return null;
    }
}
