/*
 * Stand-in for the NIM SDK (the IM server can't be had here; basesdk 3.2.0 lacks it): the kinds
 * of files the SDK caches on disk.
 */
package com.netease.nimlib.sdk.misc;

public enum DirCacheFileType {
    THUMB, IMAGE, AUDIO, VIDEO, LOG, OTHER
}
