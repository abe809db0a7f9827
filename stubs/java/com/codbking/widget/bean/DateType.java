/*
 * Stand-in for codbking PickTime's DateType (the library is published only on a git-build host,
 * not in the registry): which wheels a DatePickDialog shows.
 */
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month, day. */
    TYPE_YMD,
    /** Hours and minutes. */
    TYPE_HM
}
