/*
 * Holds one public name field that callers read and write directly.
 */
package com.yk.daguan.entity;

public class WorkPeriodMemberEntity {
    public String name;
}
