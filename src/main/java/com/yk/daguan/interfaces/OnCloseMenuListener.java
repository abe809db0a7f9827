package com.yk.daguan.interfaces;

/**
 * Closes a list row left swiped open (its slide menu).
 */
public interface OnCloseMenuListener {
    /**
     * Takes no row argument, so the implementer has to know which row is open.
     */
    void closeMenu();
}
