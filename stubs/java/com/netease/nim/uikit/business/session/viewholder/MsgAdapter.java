/*
 * Stand-in for the NIM UI kit (the kit is not served): the rows of the message list. Each
 * message gets a new row: the registered view holder's, else its text in a bubble.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Every call builds a new view holder and row and never uses convertView, so no row is recycled;
 * the kit's message adapter is a RecyclerView adapter that reuses its view holders.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = getItem(position);
        Class<? extends MsgViewHolderBase> holderClass = MsgViewHolderFactory.getViewHolderByType(message);
        if (holderClass != null) {
            MsgViewHolderBase holder;
            try {
                holder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + holderClass.getName(), e);
            }
            View row = holder.build(message);
            if (row != null) {
                return row;
            }
        }
        return textRow(message);
    }

    private View textRow(IMMessage message) {
        boolean middle = message.getMsgType() == MsgTypeEnum.tip;
        TextView text = new TextView(context);
        String content = message.getContent();
        if ((content == null || content.isEmpty()) && message.getMsgType() == MsgTypeEnum.custom) {
            content = "[自定义消息]";
        }
        text.setText(content);
        int padding = dp(context, 8);
        text.setPadding(padding + padding / 2, padding, padding + padding / 2, padding);
        if (middle) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(Color.GRAY);
            text.setGravity(Gravity.CENTER);
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.BLACK);
            text.setBackground(bubble(context, message.getDirect() == MsgDirectionEnum.In));
        }
        LinearLayout row = newRow(context, message, middle);
        addContent(row, text);
        return row;
    }

    /**
     * A row for the message: received ones on the left under the sender's name, sent ones on the
     * right, notices centred without a name. A tap on the name goes to the SessionEventListener.
     */
    static LinearLayout newRow(final Context context, final IMMessage message, boolean middle) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 6);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (middle) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            return row;
        }
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        row.setGravity(received ? Gravity.START : Gravity.END);
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.GRAY);
        name.setText(senderName(message));
        name.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        });
        name.setOnLongClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarLongClicked(context, message);
            }
            return listener != null;
        });
        row.addView(name);
        return row;
    }

    static void addContent(LinearLayout row, View content) {
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The kit's bubble: white for received messages, light blue for sent ones. */
    static GradientDrawable bubble(Context context, boolean received) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(context, 8));
        drawable.setColor(received ? Color.WHITE : Color.rgb(0xC8, 0xE6, 0xFF));
        return drawable;
    }

    private static String senderName(IMMessage message) {
        String from = message.getFromAccount();
        if (from != null && from.equals(NimUIKit.getAccount())) {
            return "我";
        }
        String name = UserInfoHelper.getUserTitleName(from, SessionTypeEnum.P2P);
        if ((name == null || name.equals(from)) && message.getFromNick() != null) {
            return message.getFromNick();
        }
        return name;
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
