/*
 * Turns player activity into practice XP per stat. When a stat's XP reaches the curve's
 * requirement, the XP is spent to raise the matching value in StatsData. award checks config, game
 * mode and character creation. It then scales the base amount by the anti-farm, global and
 * per-stat multipliers and stores the result in the player's progression data. After that it
 * processes level-ups, backs the data up and syncs it to the client. The energy and stamina
 * helpers feed award, while the combat-mark methods share the same per-player data with a
 * 15-second window.
 */
package com.norlevex.dmzorganicprogression.progression;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionCapability;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionData;
import com.norlevex.dmzorganicprogression.config.OrganicProgressionConfig;
import com.norlevex.dmzorganicprogression.network.OrganicProgressionNetwork;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

public final class OrganicProgressionService {

    /**
     * This is 15 seconds, used by isRecentlyInCombat.
     */
    private static final long COMBAT_SPRINT_WINDOW_MS = 15_000L;

    private OrganicProgressionService() {
    }

    public static void award(ServerPlayer player, PracticeStat stat, double baseXp, LivingEntity repeatedTarget) {
        // Each early check returns before any capability lookup, leaving XP unchanged.
        if (!OrganicProgressionConfig.USE_BASED_PROGRESSION_ENABLED.get()) {
            debug(player, "award bloqueado: progressao desativada stat=" + stat.key());
            return;
        }
        if (baseXp <= 0.0D) {
            debug(player, "award bloqueado: baseXp<=0 stat=" + stat.key() + " base=" + fmt(baseXp));
            return;
        }
        if (player.m_7500_() || player.m_5833_()) { // creative or spectator guard
            debug(player, "award bloqueado: creative/spectator stat=" + stat.key());
            return;
        }

        // A one-element array lets the lambda record that ifPresent ran, since captured locals
        // must be effectively final. It stays false when the player has no StatsCapability.
        boolean[] handled = new boolean[] {false};
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(dmzData -> {
            handled[0] = true;
            if (!dmzData.getStatus().isHasCreatedCharacter()) {
                debug(player, "award bloqueado: sem personagem stat=" + stat.key());
                return;
            }
            OrganicProgressionData data = OrganicProgressionCapability.getOrCreate(player);
            // One timestamp is taken per award and used for the anti-farm record.
            long now = System.currentTimeMillis();

            double beforeXp = data.getPracticeXp(stat);
            double xp = baseXp;
            // Only awards tied to a target are throttled. The data records this target's UUID at
            // the current time and returns a multiplier based on the window and the soft and hard
            // caps. For example, a result of 0.5 halves the base XP.
            if (repeatedTarget != null) {
                double antiFarm = data.recordTargetAndGetMultiplier(
                        repeatedTarget.m_20148_().toString(),
                        now,
                        OrganicProgressionConfig.REPEAT_TARGET_WINDOW_SECONDS.get(),
                        OrganicProgressionConfig.REPEAT_TARGET_SOFT_CAP.get(),
                        OrganicProgressionConfig.REPEAT_TARGET_HARD_CAP.get(),
                        OrganicProgressionConfig.REPEAT_TARGET_SOFT_MULTIPLIER.get(),
                        OrganicProgressionConfig.REPEAT_TARGET_HARD_MULTIPLIER.get()
                );
                xp *= antiFarm;
                debug(player, "antiFarm stat=" + stat.key() + " mult=" + fmt(antiFarm));
            }

            // The global multiplier and then the per-stat multiplier are applied after anti-farm.
            // For example, base 5.0 with global 2.0 and stat 1.5 gives 15.0.
            xp *= OrganicProgressionConfig.PRACTICE_XP_MULTIPLIER.get();
            xp *= statPracticeMultiplier(stat);
            // Catches a zero result from any multiplier, such as a config multiplier of 0, so
            // nothing is added, backed up or synced.
            if (xp <= 0.0D) {
                debug(player, "award bloqueado: xpFinal<=0 stat=" + stat.key() + " base=" + fmt(baseXp));
                return;
            }

            data.addPracticeXp(stat, xp);
            debug(player, "award stat=" + stat.key() + " base=" + fmt(baseXp) + " add=" + fmt(xp) + " xp " + fmt(beforeXp) + " -> " + fmt(data.getPracticeXp(stat)) + " dmzStat=" + getStatValue(dmzData, stat));
            // Level-ups consume XP before the backup and sync, so both see the balance left after
            // any points are gained.
            processLevelUps(player, dmzData, data, stat);
            OrganicProgressionCapability.backup(player, data);
            OrganicProgressionNetwork.syncTo(player, data);
            debug(player, "sync stat=" + stat.key() + " xpAtual=" + fmt(data.getPracticeXp(stat)) + " dmzStat=" + getStatValue(dmzData, stat));
        });
        // This branch is reached only when the player has no stats capability at all, not when the
        // character is missing.
        if (!handled[0]) {
            debug(player, "award bloqueado: StatsCapability ausente stat=" + stat.key());
        }
    }

    /**
     * Converts spent energy into ENE practice at 0.1 XP per point, so 50 spent gives a base of 5.0
     * before multipliers. Zero or negative amounts do nothing.
     */
    public static void awardEnergySpent(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return;
        }
        award(player, PracticeStat.ENE, amount * 0.10D, null);
    }

    /**
     * Spent stamina feeds RES at the same 0.1 rate.
     */
    public static void awardStaminaSpent(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return;
        }
        award(player, PracticeStat.RES, amount * 0.10D, null);
    }

    public static void markCombat(ServerPlayer player) {
        OrganicProgressionCapability.getOrCreate(player).markCombat(System.currentTimeMillis());
    }

    /**
     * Asks the player's data whether the last combat mark falls within 15 seconds of now.
     */
    public static boolean isRecentlyInCombat(ServerPlayer player) {
        return OrganicProgressionCapability.getOrCreate(player)
                .isRecentlyInCombat(System.currentTimeMillis(), COMBAT_SPRINT_WINDOW_MS);
    }

    /**
     * Repeatedly spends XP while it covers the requirement for the stat's current value, stopping
     * at the server's max stat value. For example, with the curve on, stat 10 and 250 XP: it
     * spends 112 (stat becomes 11, 138 XP left), then 117 (stat becomes 12, 21 XP left). It then
     * stops because 12 needs 122.
     */
    private static void processLevelUps(ServerPlayer player, StatsData dmzData, OrganicProgressionData data, PracticeStat stat) {
        int statCap = ConfigManager.getServerConfig().getGameplay().getMaxStatValue();
        // The stat is re-read on every pass because grantStatPoint changes it. Without that, the
        // required XP would not rise.
        while (getStatValue(dmzData, stat) < statCap) {
            int currentStat = getStatValue(dmzData, stat);
            int requiredXp = PracticeProgressionMath.requiredXp(currentStat);
            if (data.getPracticeXp(stat) < requiredXp) {
                debug(player, "levelCheck stat=" + stat.key() + " xp=" + fmt(data.getPracticeXp(stat)) + " req=" + requiredXp + " atual=" + currentStat);
                break;
            }
            double beforeConsume = data.getPracticeXp(stat);
            data.consumePracticeXp(stat, requiredXp);
            grantStatPoint(player, dmzData, stat);
            debug(player, "levelUp stat=" + stat.key() + " consumiu=" + requiredXp + " xp " + fmt(beforeConsume) + " -> " + fmt(data.getPracticeXp(stat)) + " novoStat=" + getStatValue(dmzData, stat));
            notifyStatGain(player, stat, getStatValue(dmzData, stat));
            // Stats are resent to the player and to trackers after each point, once per point
            // gained.
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        }
    }

    /**
     * Adds one point to the stat. For RES and ENE, it adds however much the maximum grew to the
     * current stamina or energy. For VIT, it passes the maximum-health gain to player.m_5634_.
     * STR, SKP and PWR go through addStat by key.
     */
    private static void grantStatPoint(ServerPlayer player, StatsData data, PracticeStat stat) {
        switch (stat) {
            case STR, SKP, PWR -> data.getStats().addStat(stat.key(), 1);
            case RES -> {
                int oldMax = data.getMaxStamina();
                data.getStats().addResistance(1);
                int newMax = data.getMaxStamina();
                // The pool is topped up only when the maximum actually grew, so a flat or lower
                // maximum adds nothing.
                if (newMax > oldMax) {
                    data.getResources().addStamina(newMax - oldMax);
                }
            }
            case VIT -> {
                float oldHealth = data.getMaxHealth();
                data.getStats().addVitality(1);
                float newHealth = data.getMaxHealth();
                if (newHealth > oldHealth) {
                    player.m_5634_(newHealth - oldHealth);
                }
            }
            case ENE -> {
                int oldEnergy = data.getMaxEnergy();
                data.getStats().addEnergy(1);
                int newEnergy = data.getMaxEnergy();
                if (newEnergy > oldEnergy) {
                    data.getResources().addEnergy(newEnergy - oldEnergy);
                }
            }
        }
    }

    /**
     * Maps each practice stat to the StatsData value it raises. A new PracticeStat constant needs
     * a case here and in statPracticeMultiplier.
     */
    private static int getStatValue(StatsData data, PracticeStat stat) {
        return switch (stat) {
            case STR -> data.getStats().getStrength();
            case SKP -> data.getStats().getStrikePower();
            case PWR -> data.getStats().getKiPower();
            case RES -> data.getStats().getResistance();
            case VIT -> data.getStats().getVitality();
            case ENE -> data.getStats().getEnergy();
        };
    }

    /**
     * Selects the per-stat config multiplier applied in award after the global one.
     */
    private static double statPracticeMultiplier(PracticeStat stat) {
        return switch (stat) {
            case STR -> OrganicProgressionConfig.STR_PRACTICE_MULTIPLIER.get();
            case SKP -> OrganicProgressionConfig.SKP_PRACTICE_MULTIPLIER.get();
            case PWR -> OrganicProgressionConfig.PWR_PRACTICE_MULTIPLIER.get();
            case RES -> OrganicProgressionConfig.RES_PRACTICE_MULTIPLIER.get();
            case VIT -> OrganicProgressionConfig.VIT_PRACTICE_MULTIPLIER.get();
            case ENE -> OrganicProgressionConfig.ENE_PRACTICE_MULTIPLIER.get();
        };
    }

    /**
     * Runs once per gained point: it sends a green message with the stat key and new value, and
     * plays a sound at volume 0.35 and pitch 1.25.
     */
    private static void notifyStatGain(ServerPlayer player, PracticeStat stat, int newValue) {
        Component message = Component.m_237113_(stat.key() + " aumentou para " + newValue)
                .m_130940_(ChatFormatting.GREEN);
        player.m_5661_(message, true);
        player.m_5496_(SoundEvents.f_12275_, 0.35F, 1.25F);
    }

    /**
     * Public so other classes can log through it. Output appears only while DEBUG_CHAT is on, but
     * callers still build their message strings either way.
     */
    public static void debug(ServerPlayer player, String message) {
        if (!OrganicProgressionConfig.DEBUG_CHAT.get()) {
            return;
        }
        player.m_213846_(Component.m_237113_("[OP Debug] " + message).m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator regardless of server locale, so 1.5 prints
     * as 1.500.
     */
    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
