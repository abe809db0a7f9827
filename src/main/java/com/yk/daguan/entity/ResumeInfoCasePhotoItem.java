/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.yk.daguan.entity;

public class ResumeInfoCasePhotoItem {
}
