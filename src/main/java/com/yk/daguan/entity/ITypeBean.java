/*
 * Defines six int codes, 0 through 5, for display kinds, and implementers report which one applies
 * through getDisplayType.
 */
package com.yk.daguan.entity;

/**
 * 计算型的扩展类型
 */
public interface ITypeBean {

    /**
     * 普通的广告文字
     */
    int TYPE_BANNER = 0;

    /**
     * 跑马灯
     */
    int TYPE_RUN_HORSE = 1;

    /**
     * 统计数据
     */
    int TYPE_STATISTIC = 2;

    /**
     * 热门工单
     */
    int TYPE_HOT_ORDER= 3;

    /**
     * 空白，未获取到工单
     */
    int TYPE_HOT_EMPTY = 4;

    /**
     * 工单说明
     */
    int TYPE_ORDER_DESCRIPTION = 5;

    int getDisplayType();


}
