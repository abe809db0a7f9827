/*
 * Sorts OrderEntity values by getDistance from smallest to largest; equal objects or equal
 * distances yield 0, so a stable sort keeps their input order.
 */
package com.yk.daguan.entity.material;

import com.yk.daguan.entity.OrderEntity;

import java.util.Comparator;

public class OrderDistanceComparator implements Comparator<OrderEntity> {
    @Override
    public int compare (OrderEntity o1, OrderEntity o2){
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
