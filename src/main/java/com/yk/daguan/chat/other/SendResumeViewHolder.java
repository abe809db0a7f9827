/*
 * Renders a chat bubble that shows a resume card. `inflateContentView` caches both the left and
 * right bubble roots and records each tag's layout text. `bindContentView` then shows the left
 * bubble for received messages and the right one for sent messages. It re-points the `@ViewInject`
 * fields at that bubble and fills in the counts, the name, the tag and the completion progress.
 * The `resumeAttachment` field links binding and clicking: it is set during bind and read later by
 * the shared click listener, which opens a resume preview.
 */
package com.yk.daguan.chat.other;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.yk.daguan.R;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

public class SendResumeViewHolder extends MsgViewHolderBase {

    private View resumeLeft;

    private View resumeRight;
    private TextView tx_tag_left;
    private TextView tx_tag_right;
    /**
     * The layout's original tag texts are kept so that a recycled holder can restore them after
     * showing a type 10 message.
     */
    private CharSequence tagLeftDefault;
    private CharSequence tagRightDefault;

    /**
     * Set on each bind that has an attachment; the click listener reads it, so a click acts on the
     * message last bound here.
     */
    private ResumeAttachment resumeAttachment;
    /**
     * These fields are filled by `ViewUtils.inject` on each bind, so they point into whichever
     * bubble is visible for the current message.
     */
    @ViewInject(R.id.contact_count)
    public TextView contact_count;
    @ViewInject(R.id.view_count)
    public TextView view_count;
    @ViewInject(R.id.publish_count)
    public TextView publish_count;
    @ViewInject(R.id.hezuo_count)
    public TextView hezuo_count;
    @ViewInject(R.id.zonghe_count)
    public TextView zonghe_count;
    @ViewInject(R.id.tx_resume_name)
    public TextView tx_resume_name;
    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;
    @ViewInject(R.id.tx_progress)
    public TextView tx_progress;
    public SendResumeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    @Override
    protected void inflateContentView() {
        resumeLeft = view.findViewById(R.id.resume_left);
        resumeRight = view.findViewById(R.id.resume_right);
        tx_tag_left = (TextView) view.findViewById(R.id.tx_tag_left);
        tx_tag_right = (TextView) view.findViewById(R.id.tx_tag_right);
        // These reads happen at inflation, before any bind has changed the text, so they capture
        // the layout's own values.
        tagLeftDefault = tx_tag_left.getText();
        tagRightDefault = tx_tag_right.getText();
    }

    @Override
    protected void bindContentView() {

        // With no attachment, nothing is bound and `resumeAttachment` keeps its earlier value.
        if(message.getAttachment() == null){
            return;
        }
        resumeAttachment=(ResumeAttachment)message.getAttachment();

        if (isReceivedMessage()) {
            resumeLeft.setVisibility(View.VISIBLE);
            resumeRight.setVisibility(View.GONE);
            // Injection must come before the `setText` calls below, because a holder reused for a
            // sent and then a received message needs its fields re-pointed to the other bubble.
            ViewUtils.inject(this,resumeLeft);
            resumeLeft.setOnClickListener(onClickListener);
        } else {
            resumeLeft.setVisibility(View.GONE);
            resumeRight.setVisibility(View.VISIBLE);
            ViewUtils.inject(this,resumeRight);
            resumeRight.setOnClickListener(onClickListener);
        }
        ResumeEntity resumeEntity = ((ResumeAttachment)message.getAttachment()).getResumeEntity();
        // The bubble is already visible at this point; with no entity, the counts and tag are left
        // as they were.
        if (resumeEntity == null) {
            return;
        }
        contact_count.setText(resumeEntity.getContactNum());
        view_count.setText(resumeEntity.getViewNum());
        publish_count.setText(resumeEntity.getReleaseNum());
        hezuo_count.setText(resumeEntity.getCooperationNum());
        zonghe_count.setText(resumeEntity.getScoreNum());
        tx_resume_name.setText(resumeEntity.getResumeName());

        // Type 10 sets the tag text; other types restore the layout's text. Both tags are set
        // because only one bubble is visible at a time.
        if(resumeAttachment.getType() == 10){
            tx_tag_left.setText("推荐简历");
            tx_tag_right.setText("推荐简历");

        } else {
            tx_tag_left.setText(tagLeftDefault);
            tx_tag_right.setText(tagRightDefault);
        }

        // Any exception from setting the progress is printed and swallowed; all other fields are
        // already bound by this point.
        try {
            progressBar.setProgress(resumeEntity.getFinishPass());
            tx_progress.setText("完成度" + resumeEntity.getFinishPass() + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview opens only when the attachment, its entity and the context are all non-null. The
     * entity travels as a fastjson string under "data", together with a "preview" status and
     * `hideChat` set to 1.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           if(resumeAttachment != null){
               if(resumeAttachment.getResumeEntity() != null){
                   if(context != null){
                       Intent intent = new Intent(context, ResumePreviewActivity.class);
                       intent.putExtra("data", JSON.toJSONString(resumeAttachment.getResumeEntity()));
                       intent.putExtra("key_status", "preview");
                       intent.putExtra("hideChat", 1);
                       context.startActivity(intent);
                   }
               }

           }
        }
    };




    @Override
    protected int getContentResId() {
        // This single layout holds both `resume_left` and `resume_right`, and bind toggles which
        // one is visible.
        return R.layout.chat_view_custom_resume;
    }

    @Override
    protected int leftBackground() {
        // Both sides return a transparent colour as their background, so the custom layout alone
        // sets how the bubble looks.
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

}
