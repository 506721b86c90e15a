/*
 * Tests OrganicProgressionData in three areas. First, a per-target repeat multiplier counted in a
 * sliding window: 1.0 up to the soft cap, 0.5 above it, 0.15 above the hard cap, and a cap of 0
 * switches its tier off. Second, practice XP through save/load and copy. Third, a combat timer.
 */
package com.norlevex.dmzorganicprogression.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import org.junit.jupiter.api.Test;

class OrganicProgressionDataTest {

    /**
     * Fixes the window argument at 30 and the two reduced multipliers, so each test varies only
     * target, time and caps.
     */
    private static double record(OrganicProgressionData data, String target, long now, int softCap, int hardCap) {
        return data.recordTargetAndGetMultiplier(target, now, 30, softCap, hardCap, 0.5D, 0.15D);
    }

    @Test
    void repeatedTargetCapsCountEventsInsideTheWindowPerTarget() {
        OrganicProgressionData data = new OrganicProgressionData();
        for (int i = 1; i <= 8; i++) {
            assertEquals(1.0D, record(data, "a", i * 100L, 8, 24), "event " + i);
        }
        assertEquals(0.5D, record(data, "a", 900L, 8, 24), "9th event");
        assertEquals(1.0D, record(data, "b", 900L, 8, 24), "another target has its own count");
        for (int i = 10; i <= 24; i++) {
            assertEquals(0.5D, record(data, "a", i * 100L, 8, 24), "event " + i);
        }
        // Twenty-five events exceed the hard cap of 24; the next call at 32_450 keeps only events
        // after 2_450, so the count drops to 2.
        assertEquals(0.15D, record(data, "a", 2500L, 8, 24), "25th event");
        // 30 s after the first events they have left the window: only the last one and this one count.
        assertEquals(1.0D, record(data, "a", 32_450L, 8, 24));
    }

    @Test
    void aCapOfZeroIsOff() {
        OrganicProgressionData softOff = new OrganicProgressionData();
        OrganicProgressionData bothOff = new OrganicProgressionData();
        double softOffLast = 0;
        for (int i = 1; i <= 25; i++) {
            // A soft cap of 0 keeps events 1 to 24 at full rate and sends the 25th straight to
            // 0.15; both caps at 0 keep every event at 1.0.
            softOffLast = record(softOff, "a", i, 0, 24);
            assertEquals(i <= 24 ? 1.0D : 0.15D, softOffLast, "event " + i);
            assertEquals(1.0D, record(bothOff, "a", i, 0, 0));
        }
        assertEquals(0.15D, softOffLast);
    }

    @Test
    void saveLoadAndCopyKeepPracticeXpAndConsumingTakesTheCostOff() {
        OrganicProgressionData data = new OrganicProgressionData();
        assertFalse(data.hasPracticeProgress());
        data.addPracticeXp(PracticeStat.STR, 80.5D);
        data.addPracticeXp(PracticeStat.ENE, 2.5D);
        data.consumePracticeXp(PracticeStat.STR, 70);
        // 80.5 minus the consumed 70 leaves 10.5; ENE keeps its 2.5, so progress is still
        // reported.
        assertEquals(10.5D, data.getPracticeXp(PracticeStat.STR), 1e-9);
        assertTrue(data.hasPracticeProgress());

        OrganicProgressionData loaded = new OrganicProgressionData();
        loaded.load(data.save());
        OrganicProgressionData copied = new OrganicProgressionData();
        copied.copyFrom(data);
        for (PracticeStat stat : PracticeStat.values()) {
            assertEquals(data.getPracticeXp(stat), loaded.getPracticeXp(stat), stat.key());
            assertEquals(data.getPracticeXp(stat), copied.getPracticeXp(stat), stat.key());
        }
        // The saved tag holds the ENE XP under the top-level key ENE.
        assertTrue(data.save().m_128441_("ENE"));
    }

    @Test
    void combatIsRecentOnlyWithinTheWindowOfTheLastMark() {
        OrganicProgressionData data = new OrganicProgressionData();
        assertFalse(data.isRecentlyInCombat(1_000L, 15_000L));
        data.markCombat(1_000L);
        // 16_000 is exactly 15_000 after the mark and still counts; one millisecond later it does
        // not, so the window's end is inclusive.
        assertTrue(data.isRecentlyInCombat(16_000L, 15_000L));
        assertFalse(data.isRecentlyInCombat(16_001L, 15_000L));
    }
}
