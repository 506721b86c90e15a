/*
 * Checks that a joining player carries the mod's data through its capability, and that server
 * config is read from the world's own file, with out-of-range or missing values falling back
 * before a hit uses them.
 */
package com.norlevex.dmzorganicprogression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlevex.dmzorganicprogression.capability.OrganicProgressionCapability;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionData;
import com.norlevex.dmzorganicprogression.config.OrganicProgressionConfig;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Host;

class StartTest extends HostTestBase {

    @Test
    void aJoiningPlayerGetsTheModsProgressionDataThroughItsCapability() {
        ServerPlayer player = newPlayer();

        OrganicProgressionData data = player.getCapability(OrganicProgressionCapability.INSTANCE).orElse(null);
        assertTrue(data != null, "the mod attached its capability");
        // getOrCreate returns the same instance the capability exposes, not a separate object.
        assertSame(data, OrganicProgressionCapability.getOrCreate(player));
    }

    @Test
    void serverConfigValuesComeFromTheWorldFileAndOutOfRangeOnesFallBack() {
        config("""
                [organicProgression]
                practiceXpMultiplier = 3.0
                [trainingPoints]
                attributeTpCostMultiplier = 0.5
                [antiFarm]
                repeatTargetSoftCap = 2
                repeatTargetWindowSeconds = 0
                """);
        // Out-of-range values are replaced by the default, not clamped to the bound: the window of
        // 0 reads 30, not 1.
        assertEquals(3.0D, OrganicProgressionConfig.PRACTICE_XP_MULTIPLIER.get());
        assertEquals(2, OrganicProgressionConfig.REPEAT_TARGET_SOFT_CAP.get());
        assertEquals(1.0D, OrganicProgressionConfig.ATTRIBUTE_TP_COST_MULTIPLIER.get(), "below its minimum of 1");
        assertEquals(30, OrganicProgressionConfig.REPEAT_TARGET_WINDOW_SECONDS.get(), "below its minimum of 1");
        assertEquals(0.35D, OrganicProgressionConfig.SKP_MELEE_SHARE.get(), "missing key");

        ServerPlayer player = newPlayer();
        Host.meleeHit(player, hostileTo(player, 100.0F), 10.0F);
        // The file's multiplier of 3 makes the 10-damage hit worth 30 STR XP instead of the
        // default 20.
        assertEquals(30.0D, xp(player, PracticeStat.STR), 1e-9, "the mod read the file's multiplier");
    }
}
