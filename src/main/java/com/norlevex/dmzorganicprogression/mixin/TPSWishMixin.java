/*
 * Labels TP granted by a wish as WISH. It pushes that source onto the per-thread TPSourceTracker
 * stack when grant starts and pops it when grant returns.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.common.wish.wishes.TPSWish;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TPSWish.class, remap = false)
public abstract class TPSWishMixin {

    /**
     * Pushing at HEAD means every TP grant made inside grant sees WISH as the current source.
     */
    @Inject(method = "grant", at = @At("HEAD"))
    private void dmzorganicprogression$pushWishTpSource(ServerPlayer player, CallbackInfo ci) {
        TPSourceTracker.pushSource(TPSource.WISH);
    }

    /**
     * This pop balances the push above, so the WISH label does not outlive this grant call.
     */
    @Inject(method = "grant", at = @At("RETURN"))
    private void dmzorganicprogression$popWishTpSource(ServerPlayer player, CallbackInfo ci) {
        TPSourceTracker.popSource();
    }
}
