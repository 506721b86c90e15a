/*
 * Adds an organic-progression section to a stat tooltip on the client. It reads the local player's
 * stat value through the stats capability and that stat's practice XP from ClientProgressionCache.
 * If the stat has reached the server's maximum, it shows a limit line. Otherwise it shows current
 * XP against the requirement from PracticeProgressionMath, the percentage and the XP still needed.
 */
package com.norlevex.dmzorganicprogression.client;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.norlevex.dmzorganicprogression.progression.PracticeProgressionMath;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class OrganicProgressionTooltip {

    private OrganicProgressionTooltip() {
    }

    public static void appendStatProgress(Font font, List<FormattedCharSequence> tooltip, PracticeStat stat) {
        // With no local player there are no stats to read, so the tooltip is left unchanged.
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }

        StatsProvider.get(StatsCapability.INSTANCE, Minecraft.m_91087_().f_91074_).ifPresent(data -> {
            int currentStat = getStatValue(data, stat);
            int maxStatValue = ConfigManager.getServerConfig().getGameplay().getMaxStatValue();

            tooltip.add(Component.m_237113_("").m_7532_());
            tooltip.add(Component.m_237113_("Evolucao organica").m_130940_(ChatFormatting.AQUA).m_7532_());

            // A maximum of 0 or less turns this check off, so progress lines show at any stat
            // value.
            if (maxStatValue > 0 && currentStat >= maxStatValue) {
                tooltip.add(Component.m_237113_("  Limite atingido").m_130940_(ChatFormatting.GREEN).m_7532_());
                return;
            }

            int requiredXp = PracticeProgressionMath.requiredXp(currentStat);
            double currentXp = ClientProgressionCache.getPracticeXp(stat);
            // A requirement of zero or less counts as complete. Otherwise the ratio is capped, so
            // 150 XP against 100 required shows 100.0 and not 150.0.
            double percent = requiredXp <= 0 ? 100.0 : Math.min(100.0, (currentXp / requiredXp) * 100.0);
            // Clamped at zero so XP past the requirement never shows a negative remainder.
            double remainingXp = Math.max(0.0, requiredXp - currentXp);

            tooltip.add(Component.m_237113_("  " + format(currentXp) + " / " + requiredXp + " XP ("
                    + format(percent) + "%)").m_130940_(ChatFormatting.GREEN).m_7532_());
            tooltip.add(Component.m_237113_("  Faltam " + format(remainingXp) + " XP").m_130940_(ChatFormatting.GRAY).m_7532_());
        });
    }

    private static int getStatValue(StatsData data, PracticeStat stat) {
        // The switch expression has no default, so adding a PracticeStat constant without a case
        // here is a compile error.
        return switch (stat) {
            case STR -> data.getStats().getStrength();
            case SKP -> data.getStats().getStrikePower();
            case RES -> data.getStats().getResistance();
            case VIT -> data.getStats().getVitality();
            case PWR -> data.getStats().getKiPower();
            case ENE -> data.getStats().getEnergy();
        };
    }

    private static String format(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the player's locale. For
        // example, 12.345 is shown as 12.3.
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
