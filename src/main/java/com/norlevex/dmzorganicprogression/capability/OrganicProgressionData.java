package com.norlevex.dmzorganicprogression.capability;

import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/**
 * One player's practice XP per stat, plus the combat and repeated-target state that only lives in
 * memory. save and load keep the XP alone, each stat under its key().
 */
public class OrganicProgressionData {
    private final EnumMap<PracticeStat, Double> practiceXp = new EnumMap<>(PracticeStat.class);
    // Event times per target id, oldest first, pruned to the window on each new event.
    private final Map<String, Deque<Long>> targetEvents = new HashMap<>();
    private long lastCombatAt = Long.MIN_VALUE;

    public boolean hasPracticeProgress() {
        for (PracticeStat stat : PracticeStat.values()) {
            if (getPracticeXp(stat) > 0.0D) {
                return true;
            }
        }
        return false;
    }

    public double getPracticeXp(PracticeStat stat) {
        return practiceXp.getOrDefault(stat, 0.0D);
    }

    public void addPracticeXp(PracticeStat stat, double xp) {
        practiceXp.put(stat, getPracticeXp(stat) + xp);
    }

    public void consumePracticeXp(PracticeStat stat, int cost) {
        practiceXp.put(stat, getPracticeXp(stat) - cost);
    }

    public void markCombat(long now) {
        lastCombatAt = now;
    }

    public boolean isRecentlyInCombat(long now, long windowMs) {
        return lastCombatAt >= now - windowMs;
    }

    /**
     * Counts this event and the earlier ones on the same target inside the window. Past the hard
     * cap the hard multiplier applies, else past the soft cap the soft one, else 1; a cap of 0 is
     * off. With caps 8 and 24, the 9th event gets the soft multiplier and the 25th the hard one.
     */
    public double recordTargetAndGetMultiplier(String targetId, long now, int windowSeconds, int softCap, int hardCap,
                                               double softMultiplier, double hardMultiplier) {
        Deque<Long> events = targetEvents.computeIfAbsent(targetId, id -> new ArrayDeque<>());
        long windowStart = now - windowSeconds * 1000L;
        while (!events.isEmpty() && events.peekFirst() <= windowStart) {
            events.pollFirst();
        }
        events.addLast(now);

        int count = events.size();
        if (hardCap > 0 && count > hardCap) {
            return hardMultiplier;
        }
        if (softCap > 0 && count > softCap) {
            return softMultiplier;
        }
        return 1.0D;
    }

    public void copyFrom(OrganicProgressionData other) {
        practiceXp.clear();
        practiceXp.putAll(other.practiceXp);
        targetEvents.clear();
        other.targetEvents.forEach((id, events) -> targetEvents.put(id, new ArrayDeque<>(events)));
        lastCombatAt = other.lastCombatAt;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (PracticeStat stat : PracticeStat.values()) {
            tag.m_128347_(stat.key(), getPracticeXp(stat));
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        practiceXp.clear();
        for (PracticeStat stat : PracticeStat.values()) {
            practiceXp.put(stat, tag.m_128459_(stat.key()));
        }
    }
}
