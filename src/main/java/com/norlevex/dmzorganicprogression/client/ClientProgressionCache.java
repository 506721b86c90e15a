/*
 * Keeps a client-side copy of practice XP per stat. update replaces the whole map with the values
 * given, so stats missing from the new map are dropped, and getPracticeXp reports 0.0 for any stat
 * without an entry.
 */
package com.norlevex.dmzorganicprogression.client;

import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientProgressionCache {

    private static final EnumMap<PracticeStat, Double> PRACTICE_XP = new EnumMap<>(PracticeStat.class);

    private ClientProgressionCache() {
    }

    public static void update(Map<PracticeStat, Double> practiceXp) {
        PRACTICE_XP.clear();
        PRACTICE_XP.putAll(practiceXp);
    }

    public static double getPracticeXp(PracticeStat stat) {
        return PRACTICE_XP.getOrDefault(stat, 0.0);
    }
}
