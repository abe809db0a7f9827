/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package com.yk.daguan.entity;

public class MyResumeEntitiy {
}
