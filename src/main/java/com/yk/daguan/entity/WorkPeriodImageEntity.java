/*
 * Holds a single public name string, with no accessors or behavior.
 */
package com.yk.daguan.entity;

public class WorkPeriodImageEntity {
    public String name;

}
