/*
 * Custom attachment carrying a ResumeEntity, converted to and from the data object by a JSON
 * string round trip.
 */
package com.yk.daguan.chat.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.entity.ResumeEntity;

public class ResumeAttachment extends CustomAttachment {

    private ResumeEntity resumeEntity;

    public ResumeAttachment() {
        // Defaults to Resume (1). The parser uses the int constructor, so a message read as type
        // 10 is repacked as 10.
        super(CustomAttachmentType.Resume);
    }

    public ResumeAttachment(int type) {
        super(type);
    }


    public ResumeEntity getResumeEntity() {
        return resumeEntity;
    }

    public void setResumeEntity(ResumeEntity resumeEntity) {
        this.resumeEntity = resumeEntity;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Keys in data must match ResumeEntity's properties for fastjson to fill them.
            this.resumeEntity = JSON.parseObject(data.toJSONString(),ResumeEntity.class) ;
        }
    }

    @Override
    protected JSONObject packData() {
        if (resumeEntity != null) {
            return JSONObject.parseObject(JSON.toJSONString(resumeEntity));
        }

        // A null entity gives null, so only the type is packed.
        return null;
    }
}
