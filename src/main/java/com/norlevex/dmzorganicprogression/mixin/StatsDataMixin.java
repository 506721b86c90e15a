/*
 * Reprices and gates manual TP purchases of attribute points, and keeps the stamina and energy
 * owner bound. getSingleStatCost is scaled by the configured multiplier. calculateRecursiveCost
 * and calculateStatIncrease are replaced so they sum that scaled cost, saturating on overflow.
 * With purchases disabled, every path reports nothing affordable. After load and copyFrom, the
 * Resources object is bound back to this player so ResourcesMixin keeps awarding spending.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.common.stats.Resources;
import com.dragonminez.common.stats.Stats;
import com.dragonminez.common.stats.StatsData;
import com.norlevex.dmzorganicprogression.config.OrganicProgressionConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StatsData.class)
public abstract class StatsDataMixin {

    @Shadow(remap = false)
    private Stats stats;
    @Shadow(remap = false)
    private Player player;
    @Shadow(remap = false)
    private Resources resources;

    @Shadow(remap = false)
    public abstract int getSingleStatCost(int totalStats);

    // Keep the original gradual TP curve, but scale the price of every manual TP stat point;
    // when manual purchases are disabled every point becomes unaffordable.
    @Inject(
            method = "getSingleStatCost",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void dmzorganicprogression$increaseManualTpCost(int simulatedTotalStats, CallbackInfoReturnable<Integer> cir) {
        if (!OrganicProgressionConfig.MANUAL_ATTRIBUTE_TP_PURCHASES_ENABLED.get()) {
            cir.setReturnValue(Integer.MAX_VALUE);
            return;
        }

        // Scales whatever the original method computed. Calls made through the shadow below pass
        // through this hook too, so their sums use the scaled price.
        cir.setReturnValue(scaleTpCost(cir.getReturnValueI()));
    }

    /**
     * Setting a return value at HEAD cancels the original method, so this body replaces it. With
     * purchases off, adding nothing costs 0 and anything else costs Integer.MAX_VALUE.
     */
    @Inject(
            method = "calculateRecursiveCost",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void dmzorganicprogression$calculateSaturatedRecursiveCost(
            int statsToAdd,
            int maxStats,
            CallbackInfoReturnable<Integer> cir) {
        if (!OrganicProgressionConfig.MANUAL_ATTRIBUTE_TP_PURCHASES_ENABLED.get()) {
            cir.setReturnValue(statsToAdd <= 0 ? 0 : Integer.MAX_VALUE);
            return;
        }

        long totalCost = 0;
        int currentTotalStats = this.stats.getTotalStats();

        // Sums scaled costs from the current total and stops after statsToAdd points or when the
        // total reaches maxStats * 6. The long accumulator lets the sum saturate at
        // Integer.MAX_VALUE instead of wrapping.
        for (int i = 0; i < statsToAdd && (currentTotalStats + i) < (maxStats * 6); i++) {
            totalCost += this.getSingleStatCost(currentTotalStats + i);
            if (totalCost >= Integer.MAX_VALUE) {
                cir.setReturnValue(Integer.MAX_VALUE);
                return;
            }
        }

        cir.setReturnValue((int) totalCost);
    }

    @Inject(
            method = "calculateStatIncrease",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void dmzorganicprogression$calculateAffordableStatIncrease(
            int maxStatsToAdd,
            int availableTPs,
            int maxStats,
            CallbackInfoReturnable<Integer> cir) {
        // With purchases off, no point can be bought whatever TP is available.
        if (!OrganicProgressionConfig.MANUAL_ATTRIBUTE_TP_PURCHASES_ENABLED.get()) {
            cir.setReturnValue(0);
            return;
        }

        int statsIncreased = 0;
        long costAccumulated = 0;
        int currentTotalStats = this.stats.getTotalStats();

        // Buys points one at a time while the running cost fits in availableTPs. Example: 10 TP
        // with next prices 3, 3 and 5 buys two points, since 6 + 5 exceeds 10.
        while (statsIncreased < maxStatsToAdd && (currentTotalStats + statsIncreased) < (maxStats * 6)) {
            int costForNext = this.getSingleStatCost(currentTotalStats + statsIncreased);
            if (costAccumulated + costForNext > availableTPs) {
                break;
            }

            costAccumulated += costForNext;
            statsIncreased++;
        }

        cir.setReturnValue(statsIncreased);
    }

    // Rebind the resources to the owning player after load and copy so stamina/energy spending
    // keeps being tracked.
    @Inject(method = "load", at = @At("RETURN"), remap = false)
    private void dmzorganicprogression$rebindResourcesAfterLoad(CompoundTag nbt, CallbackInfo ci) {
        this.resources.setPlayer(this.player);
    }

    @Inject(method = "copyFrom", at = @At("RETURN"), remap = false)
    private void dmzorganicprogression$rebindResourcesAfterCopy(StatsData other, CallbackInfo ci) {
        this.resources.setPlayer(this.player);
    }

    /**
     * Rounds the scaled cost up, saturates at Integer.MAX_VALUE and never goes below 1, so a zero
     * or negative multiplier still charges 1. Example: cost 7 at 1.5 gives ceil(10.5) = 11.
     */
    private static int scaleTpCost(int vanillaCost) {
        double multiplier = OrganicProgressionConfig.ATTRIBUTE_TP_COST_MULTIPLIER.get();
        double scaled = Math.ceil(vanillaCost * multiplier);
        if (scaled >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        return Math.max(1, (int) scaled);
    }
}
