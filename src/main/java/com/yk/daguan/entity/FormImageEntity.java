/*
 * Mutable holder of an image name and an add-button flag that starts false.
 */
package com.yk.daguan.entity;

public class FormImageEntity {
    public String name;
    //是否为点击添加按钮添加
    public boolean isEditAdd = false;
}
