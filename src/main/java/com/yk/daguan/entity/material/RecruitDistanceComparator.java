/*
 * Ranks ResumeEntity entries by ascending getDistance, returning -1, 0 or 1; two entries that are
 * equal by equals always compare as 0.
 */
package com.yk.daguan.entity.material;

import com.yk.daguan.entity.ResumeEntity;

import java.util.Comparator;

public class RecruitDistanceComparator implements Comparator<ResumeEntity> {
    @Override
    public int compare (ResumeEntity o1, ResumeEntity o2){
        //按距离排序
        if(!o1.equals(o2)){
            if(o1.getDistance()==o2.getDistance()){
                return 0;
            }
            return o1.getDistance()<o2.getDistance() ? -1 : 1;
        }
        return 0;
    }
}
