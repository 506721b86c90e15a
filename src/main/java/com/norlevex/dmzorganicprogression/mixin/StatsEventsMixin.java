/*
 * Tags TP raised inside the stats handlers so onTpGain can tell combat gains apart. onEntityDeath
 * runs with COMBAT_KILL and onEntityHit runs with COMBAT_HIT, each pushed at entry and popped at
 * return. Both sources are scaled by the natural combat TP multiplier.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.server.events.players.StatsEvents;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StatsEvents.class)
public abstract class StatsEventsMixin {

    @Inject(method = "onEntityDeath", at = @At("HEAD"), remap = false)
    private static void dmzorganicprogression$pushKillTpSource(LivingDeathEvent event, CallbackInfo ci) {
        // Applies to death handling, so TP granted for a kill carries the kill tag.
        TPSourceTracker.pushSource(TPSource.COMBAT_KILL);
    }

    @Inject(method = "onEntityDeath", at = @At("RETURN"), remap = false)
    private static void dmzorganicprogression$popKillTpSource(LivingDeathEvent event, CallbackInfo ci) {
        TPSourceTracker.popSource();
    }

    @Inject(method = "onEntityHit", at = @At("HEAD"), remap = false)
    private static void dmzorganicprogression$pushHitTpSource(LivingHurtEvent event, CallbackInfo ci) {
        // Applies to hit handling, so TP granted per hit carries the hit tag.
        TPSourceTracker.pushSource(TPSource.COMBAT_HIT);
    }

    @Inject(method = "onEntityHit", at = @At("RETURN"), remap = false)
    private static void dmzorganicprogression$popHitTpSource(LivingHurtEvent event, CallbackInfo ci) {
        TPSourceTracker.popSource();
    }
}
