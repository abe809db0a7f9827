/*
 * Shows a position card for a chat message whose attachment is a PositionAttachment.
 * inflateContentView looks up the card's text views and wires the button. bindContentView fills
 * them from the attached RecruitSquareEntity. A tap on the button opens ProjectDetailActivity with
 * that entity. The attachment found during binding is kept in a field, so the click handler acts
 * on the message last bound to this holder.
 */
package com.yk.daguan.chat.other;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.yk.daguan.R;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.utils.DateUtils;

import org.apache.commons.lang3.StringUtils;

public class SendPositionViewHolder extends MsgViewHolderBase {
    private TextView tx_name;
    private TextView tx_introduce;
    private TextView employsTv;
    private TextView publishDateTv;
    private PositionAttachment positionAttachment;

    public SendPositionViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_view_custom_position;
    }

    @Override
    protected void inflateContentView() {
        tx_name = view.findViewById(R.id.tx_name);
        tx_introduce = view.findViewById(R.id.tv_introduce);
        employsTv = view.findViewById(R.id.employsTv);
        tx_introduce = view.findViewById(R.id.tv_introduce);
        publishDateTv = view.findViewById(R.id.publishDateTv);
        // The shared listener reads positionAttachment at click time, so it needs no per-message
        // setup here.
        findViewById(R.id.btn_position).setOnClickListener(onClickListener);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        // The cast assumes this holder only receives messages carrying a PositionAttachment; any
        // other attachment type throws ClassCastException.
        positionAttachment = (PositionAttachment) message.getAttachment();
        RecruitSquareEntity entity = positionAttachment.getPositionEntity();
        // With no entity, the method returns before any setText, so the views keep whatever text
        // they already hold.
        if (entity == null) {
            return;
        }
        // StringUtils.defaultString turns a null field into an empty string, so setText never
        // receives null.
        String projectName = StringUtils.defaultString(entity.getProjectName(), "");
        tx_name.setText(projectName);
        String directions = StringUtils.defaultString(entity.getDirections(), "");
        tx_introduce.setText(directions);
        String ellipsis = StringUtils.defaultString(entity.getEmployNames(), "");
        employsTv.setText(ellipsis);
        // The creation time is formatted with the MM-dd pattern, and a null result is shown as
        // empty text.
        String publishDate = StringUtils.defaultString(DateUtils.getFormatDateStr(entity.getCreateTime(),"MM-dd"), "");
        publishDateTv.setText(publishDate);
    }

    @Override
    protected int rightBackground() {
        // Both this and leftBackground return transparent, so the card shows no coloured bubble on
        // either side.
        return R.color.transparent;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens until a message with an entity has been bound, or when the context
            // is null.
            if(positionAttachment != null && positionAttachment.getPositionEntity() != null &&  context != null){
                Intent intent = new Intent(context, ProjectDetailActivity.class);
                // The entity travels as an extra under the key "data". This putExtra overload
                // compiles only if RecruitSquareEntity is Serializable or Parcelable.
                intent.putExtra("data",positionAttachment.getPositionEntity());
                context.startActivity(intent);
            }
        }
    };
}
