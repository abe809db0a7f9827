/*
 * Stand-in for the NIM UI kit (the kit is not served): shows one message of the chat. Subclasses
 * give the layout of the message's content, look its views up and fill them; the kit adds the
 * sender's name and places the row left (received) or right (sent).
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    private final BaseMultiItemFetchLoadAdapter adapter;

    /** The message's row. */
    protected View view;
    /** The message shown. */
    protected IMMessage message;
    protected Context context;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    public BaseMultiItemFetchLoadAdapter getAdapter() {
        return adapter;
    }

    /** The layout of the message's content. */
    protected abstract int getContentResId();

    /** Looks the content's views up in view. */
    protected abstract void inflateContentView();

    /** Shows message in the content's views. */
    protected abstract void bindContentView();

    /** Centred without the sender's name (notices). */
    protected boolean isMiddleItem() {
        return false;
    }

    /** Background resource of received content; 0 for the kit's bubble. */
    protected int leftBackground() {
        return 0;
    }

    /** Background resource of sent content; 0 for the kit's bubble. */
    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * Makes the row for the message; null when the content layout cannot be had, so the kit
     * shows the message as text.
     */
    View build(IMMessage message) {
        this.message = message;
        int layout = getContentResId();
        if (layout == 0) {
            return null;
        }
        FrameLayout content = new FrameLayout(context);
        try {
            LayoutInflater.from(context).inflate(layout, content, true);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        LinearLayout row = MsgAdapter.newRow(context, message, isMiddleItem());
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (isMiddleItem()) {
            // Notices sit on the list's own background.
        } else if (background != 0) {
            content.setBackgroundResource(background);
        } else {
            content.setBackground(MsgAdapter.bubble(context, isReceivedMessage()));
        }
        MsgAdapter.addContent(row, content);
        view = row;
        inflateContentView();
        bindContentView();
        return row;
    }
}
