/*
 * Labels any TP handed out while a quest reward is granted as QUEST. It does this by pushing that
 * source onto the per-thread TPSourceTracker stack before giveReward runs and popping it when
 * giveReward returns.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.common.quest.rewards.TPSReward;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TPSReward.class, remap = false)
public abstract class TPSRewardMixin {

    /**
     * The push comes at HEAD, so any TP code reached inside giveReward reads QUEST from
     * TPSourceTracker.current().
     */
    @Inject(method = "giveReward", at = @At("HEAD"))
    private void dmzorganicprogression$pushQuestTpSource(ServerPlayer player, CallbackInfo ci) {
        TPSourceTracker.pushSource(TPSource.QUEST);
    }

    /**
     * This pop pairs with the HEAD push. Without it, later TP grants on this thread would still
     * report QUEST.
     */
    @Inject(method = "giveReward", at = @At("RETURN"))
    private void dmzorganicprogression$popQuestTpSource(ServerPlayer player, CallbackInfo ci) {
        TPSourceTracker.popSource();
    }
}
