/*
 * Custom attachment whose data object is a RecruitSquareEntity. It is converted in both directions
 * by serialising through a JSON string.
 */
package com.yk.daguan.chat.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.entity.RecruitSquareEntity;

public class PositionAttachment extends CustomAttachment {

    private RecruitSquareEntity positionEntity;

    public PositionAttachment() {
        // Defaults to system_position (20), the code the parser maps to this class; the parser
        // itself uses the int constructor.
        super(CustomAttachmentType.system_position);
    }

    public PositionAttachment(int type) {
        super(type);
    }


    public RecruitSquareEntity getPositionEntity() {
        return positionEntity;
    }

    public void setPositionEntity(RecruitSquareEntity positionEntity) {
        this.positionEntity = positionEntity;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Keys in data must match RecruitSquareEntity's properties for fastjson to fill them;
            // unmatched keys are not mapped.
            this.positionEntity = JSON.parseObject(data.toJSONString(),RecruitSquareEntity.class) ;
        }
    }

    @Override
    protected JSONObject packData() {
        if (positionEntity != null) {
            return JSONObject.parseObject(JSON.toJSONString(positionEntity));
        }

        // With no entity, the packed JSON holds only the type.
        return null;
    }
}
