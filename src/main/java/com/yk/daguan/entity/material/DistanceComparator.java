/*
 * Orders MaterialEntity objects by getDistance ascending, nearest first; objects equal by equals,
 * or with equal distances, compare as 0.
 */
package com.yk.daguan.entity.material;

import java.util.Comparator;

public class DistanceComparator implements Comparator<MaterialEntity> {
    @Override
    public int compare (MaterialEntity o1,MaterialEntity o2){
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
