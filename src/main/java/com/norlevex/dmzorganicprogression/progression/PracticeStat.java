/*
 * The six practiced stats. Their declaration order fixes the sync packet layout and the order of
 * hover rows.
 */
package com.norlevex.dmzorganicprogression.progression;

public enum PracticeStat {
    STR,
    SKP,
    RES,
    VIT,
    PWR,
    ENE;

    public String key() {
        return name();
    }
}
