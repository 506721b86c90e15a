/*
 * Tags TP gains raised while the combat handler's onLivingHurt runs as PUNCH_MACHINE, so onTpGain
 * scales them with the natural combat multiplier.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.server.events.players.CombatEvent;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CombatEvent.class)
public abstract class CombatEventMixin {

    @Inject(method = "onLivingHurt", at = @At("HEAD"), remap = false)
    private static void dmzorganicprogression$pushPunchMachineTpSource(LivingHurtEvent event, CallbackInfo ci) {
        // The source is pushed at entry and popped at return, so the tag covers only this call.
        TPSourceTracker.pushSource(TPSource.PUNCH_MACHINE);
    }

    @Inject(method = "onLivingHurt", at = @At("RETURN"), remap = false)
    private static void dmzorganicprogression$popPunchMachineTpSource(LivingHurtEvent event, CallbackInfo ci) {
        TPSourceTracker.popSource();
    }
}
