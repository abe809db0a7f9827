package com.yk.daguan.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A square news notice, shown as one message of the marquee row. An instance without data stands
 * for the marquee row itself in the square lists.
 */
public class NoticeEntitiy implements ITypeBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The marquee text: the content, or the title when there is no content, or "".
     */
    public String noticeStr() {
        // Whitespace-only content counts as empty, so content "  " falls back to the title.
        if (content != null && content.trim().length() > 0) {
            return content;
        }
        // Never returns null, so the marquee always gets a string.
        return title == null ? "" : title;
    }

    /**
     * Kept out of JSON so the display type is not written with the notice's fields.
     */
    @JSONField(serialize = false)
    @Override
    public int getDisplayType() {
        return TYPE_RUN_HORSE;
    }
}
