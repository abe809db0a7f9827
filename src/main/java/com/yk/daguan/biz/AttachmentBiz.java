package com.yk.daguan.biz;

/**
 * Attachment handling of the quality optimize screen. The screen only creates it; uploads of
 * attachments go through UploadFileBiz, so it holds no members yet.
 */
public class AttachmentBiz {

    /**
     * Nothing to set up; the screen only needs an instance to hold.
     */
    public AttachmentBiz() {
    }
}
