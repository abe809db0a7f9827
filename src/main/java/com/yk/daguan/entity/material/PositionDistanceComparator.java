/*
 * Compares RecruitSquareEntity items by getDistance so that sorting puts the nearest first;
 * distances 2 and 5 give -1, and equal distances give 0.
 */
package com.yk.daguan.entity.material;

import com.yk.daguan.entity.RecruitSquareEntity;

import java.util.Comparator;

public class PositionDistanceComparator implements Comparator<RecruitSquareEntity> {
    @Override
    public int compare (RecruitSquareEntity o1, RecruitSquareEntity o2){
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
