/*
 * An empty marker class: posting an instance conveys nothing beyond its type.
 */
package com.yk.daguan.event;

public class EventResumeUpdate {
}
