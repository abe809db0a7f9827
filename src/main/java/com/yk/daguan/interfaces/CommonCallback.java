package com.yk.daguan.interfaces;

/**
 * Reports that a piece of work is done, with its result.
 */
public interface CommonCallback {
    /**
     * data can be any type, and the receiver must know what to cast it to.
     */
    void done(Object data);
}
