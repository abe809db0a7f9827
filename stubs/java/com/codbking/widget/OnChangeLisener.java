/*
 * Stand-in for codbking PickTime's change listener (the library is published only on a
 * git-build host, not in the registry; the spelling is the library's): told the date each time a
 * wheel moves.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
