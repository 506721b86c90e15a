/*
 * Returns the practice XP a stat needs for its next point: a flat 100 with the curve off,
 * otherwise 70 + 2×stat + floor(stat^1.35). For example, stat 0 needs 70 and stat 10 needs 112.
 */
package com.norlevex.dmzorganicprogression.progression;

import com.norlevex.dmzorganicprogression.config.OrganicProgressionConfig;

public final class PracticeProgressionMath {

    private PracticeProgressionMath() {
    }

    public static int requiredXp(int currentStat) {
        if (!OrganicProgressionConfig.PRACTICE_CURVE_ENABLED.get()) {
            return 100;
        }
        return 70 + (currentStat * 2) + (int) Math.floor(Math.pow(currentStat, 1.35D));
    }
}
