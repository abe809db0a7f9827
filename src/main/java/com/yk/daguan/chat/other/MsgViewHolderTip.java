/*
 * Renders a centred tip line for a notification message. When the content is empty, it shows the
 * "content" entry of the remote extension, or an unknown-notice text if that map is null or empty.
 * Bracketed codes such as [同意合作] become a sentence worded for sender or receiver, by comparing the
 * sender account with the logged-in account. Any other content is shown as is.
 * handleTextNotification then renders emoji and tags into the label and makes its links tappable.
 */
package com.yk.daguan.chat.other;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.yk.daguan.R;

import java.util.Map;

/**
 * 展示提示类通知消息
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        String text = "你拒绝了对方的合作请求";
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the remote extension
        // map.
        if (TextUtils.isEmpty(message.getContent())) {
            Map<String, Object> localExtension = message.getRemoteExtension();
            if (localExtension != null && !localExtension.isEmpty()) {
                Object content = localExtension.get("content");
                // The value is cast to String, so a non-string entry throws ClassCastException and
                // a missing key gives null text.
                text = (String) content;
            } else {
                text = "未知通知提醒";
            }
        } else {
            // Content that matches none of the codes below passes through unchanged as the tip
            // text.
            text = message.getContent();
            // This check stands apart from the else-if chain below. Its replacement sentences
            // match none of the later codes, so the chain leaves them unchanged.
            if ("[请求合作]".equals(text)) {
                // The message counts as the user's own when its sender account equals
                // NimUIKit.getAccount(). That account must be non-null here, since equals is
                // called on it.
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你发起了请求合作";
                } else {
                    text = "对方向你发起了合作请求，你可以选择同意或者拒绝合作";
                }
            }
            if ("[添加好友]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你通过手机号码查找功能，请求添加对方为好友";
                } else {
                    text = "对方通过手机号查找功能，请求添加你为好友";
                }
            } else if ("[拒绝合作]".equals(text)) {
                if (!NimUIKit.getAccount().equals(message.getFromAccount())) {
                    // The sender's nick is used only when the message comes from the other side.
                    // For example, a received [拒绝合作] becomes the sender's nick followed by the
                    // refusal sentence.
                    text = message.getFromNick() + "拒绝了你的的合作请求";
                } else {
                    text = "你拒绝了对方的合作请求";
                }
            } else if ("[拒绝添加好友]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你拒绝了对方的好友请求";
                } else {
                    text = "对方拒绝了你的好友请求";
                }
            } else if ("[同意合作]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你同意了对方的合作请求，系统将添加对方为好友";
                } else {
                    text = message.getFromNick() + "同意了你的合作请求，系统将添加对方为好友";
                }
            } else if ("[合作成功]".equals(text)) {
                // The same sentence is shown to both sides, so no account check is made.
                text = "合作达成，添加好友成功";
            } else if ("[添加好友成功]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你同意了对方的好友请求，添加好友成功";
                } else {
                    text = "对方同意了你的好友请求，添加好友成功";
                }
            }else if ("[岗位 同意合作]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你同意了对方的合作请求，岗位达成合作";
                } else {
                    text = "对方同意了你的合作请求，岗位达成合作";
                }
            }else if ("[岗位 拒绝合作]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你拒绝了对方的合作请求";
                } else {
                    text = "对方拒绝了你的合作请求";
                }
            }else if ("[岗位 请求合作]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你向对方发起了岗位合作请求";
                } else {
                    text = "对方向你发起了岗位合作请求";
                }
            }else if ("[岗位 沟通]".equals(text)) {
                if (NimUIKit.getAccount().equals(message.getFromAccount())) {
                    text = "你向对方发起了岗位沟通";
                } else {
                    text = "对方向你发起了岗位沟通";
                }
            }
        }

        handleTextNotification(text);
    }

    @Override
    protected boolean isMiddleItem() {
        // Tells the base holder to lay this row out as a middle item rather than as a sent or
        // received bubble.
        return true;
    }

    private void handleTextNotification(String text) {
        // Turns emoji codes and tags in the text into spans, with emoji images aligned to the
        // bottom of the text.
        MoonUtil.identifyFaceExpressionAndATags(context, notificationTextView, text,
                ImageSpan.ALIGN_BOTTOM);
        // Without LinkMovementMethod, the clickable spans produced above would not react to taps.
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
