/*
 * Stand-in for codbking PickTime's confirm listener (the library is published only on a
 * git-build host, not in the registry; the spelling is the library's).
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
