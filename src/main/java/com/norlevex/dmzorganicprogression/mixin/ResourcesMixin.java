/*
 * Turns drops in a player's stamina and energy into practice awards. Each tracked setter or
 * remover stores the current value at entry and compares it at return. Only a fall, for a
 * ServerPlayer, is passed to OrganicProgressionService. A flag held for the length of
 * removeStamina keeps a nested setCurrentStamina call from counting the same drop twice. The
 * player field must be bound, which StatsDataMixin redoes after load and copy.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.common.stats.Resources;
import com.norlevex.dmzorganicprogression.progression.OrganicProgressionService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Resources.class)
public abstract class ResourcesMixin {

    /**
     * The shadowed fields give direct access to the stamina, energy and owning player of this
     * Resources.
     */
    @Shadow(remap = false)
    private int currentStamina;
    @Shadow(remap = false)
    private int currentEnergy;
    @Shadow(remap = false)
    private Player player;

    /**
     * Per-instance scratch values that hold the amount seen at each method's entry until its
     * return.
     */
    @Unique
    private int dmzorganicprogression$staminaBeforeSet;
    @Unique
    private int dmzorganicprogression$staminaBeforeRemove;
    @Unique
    private int dmzorganicprogression$energyBeforeSet;
    @Unique
    private boolean dmzorganicprogression$handlingRemoveStamina;

    @Inject(method = "setCurrentStamina", at = @At("HEAD"), remap = false)
    private void dmzorganicprogression$captureStaminaBeforeSet(int stamina, CallbackInfo ci) {
        this.dmzorganicprogression$staminaBeforeSet = this.currentStamina;
    }

    @Inject(method = "setCurrentStamina", at = @At("RETURN"), remap = false)
    private void dmzorganicprogression$recordStaminaSpentBySet(int stamina, CallbackInfo ci) {
        // While removeStamina runs, its own return hook records the whole drop, so a set made
        // inside it is skipped here.
        if (this.dmzorganicprogression$handlingRemoveStamina) {
            return;
        }
        this.dmzorganicprogression$recordStaminaSpent(this.dmzorganicprogression$staminaBeforeSet, this.currentStamina);
    }

    @Inject(method = "removeStamina", at = @At("HEAD"), remap = false)
    private void dmzorganicprogression$captureStaminaBeforeRemove(int amount, CallbackInfo ci) {
        this.dmzorganicprogression$staminaBeforeRemove = this.currentStamina;
        this.dmzorganicprogression$handlingRemoveStamina = true;
    }

    @Inject(method = "removeStamina", at = @At("RETURN"), remap = false)
    private void dmzorganicprogression$recordStaminaSpentByRemove(int amount, CallbackInfo ci) {
        // The flag is cleared before recording, so later direct setCurrentStamina calls are
        // counted again.
        this.dmzorganicprogression$handlingRemoveStamina = false;
        this.dmzorganicprogression$recordStaminaSpent(this.dmzorganicprogression$staminaBeforeRemove, this.currentStamina);
    }

    @Inject(method = "setCurrentEnergy", at = @At("HEAD"), remap = false)
    private void dmzorganicprogression$captureEnergyBeforeSet(int energy, CallbackInfo ci) {
        this.dmzorganicprogression$energyBeforeSet = this.currentEnergy;
    }

    @Inject(method = "setCurrentEnergy", at = @At("RETURN"), remap = false)
    private void dmzorganicprogression$recordEnergySpentBySet(int energy, CallbackInfo ci) {
        this.dmzorganicprogression$recordEnergySpent(this.dmzorganicprogression$energyBeforeSet, this.currentEnergy);
    }

    @Unique
    private void dmzorganicprogression$recordStaminaSpent(int beforeStamina, int afterStamina) {
        if (this.player instanceof ServerPlayer serverPlayer) {
            // Only a decrease counts: 50 before and 38 after gives 12, while any rise clamps to 0
            // and awards nothing. Players that are not a ServerPlayer are ignored.
            int spent = Math.max(0, beforeStamina - afterStamina);
            if (spent > 0) {
                OrganicProgressionService.debug(serverPlayer, "staminaSpent before=" + beforeStamina + " after=" + afterStamina + " spent=" + spent);
                OrganicProgressionService.awardStaminaSpent(serverPlayer, spent);
            }
        }
    }

    @Unique
    private void dmzorganicprogression$recordEnergySpent(int beforeEnergy, int afterEnergy) {
        if (this.player instanceof ServerPlayer serverPlayer) {
            // The same rule applies to energy: only the drop between entry and return is awarded.
            int spent = Math.max(0, beforeEnergy - afterEnergy);
            if (spent > 0) {
                OrganicProgressionService.debug(serverPlayer, "energySpent before=" + beforeEnergy + " after=" + afterEnergy + " spent=" + spent);
                OrganicProgressionService.awardEnergySpent(serverPlayer, spent);
            }
        }
    }
}
