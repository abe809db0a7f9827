/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.yk.daguan.entity;

public class ProjectProgressEntitiy {
}
