/*
 * Tags TP granted through the points command's addPoints as COMMAND by pushing that source at
 * entry and popping it at return. onTpGain leaves COMMAND gains unscaled, so amounts given by
 * command arrive as entered.
 */
package com.norlevex.dmzorganicprogression.mixin;

import com.dragonminez.server.commands.PointsCommand;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PointsCommand.class)
public abstract class PointsCommandMixin {

    @Inject(method = "addPoints", at = @At("HEAD"), remap = false)
    private static void dmzorganicprogression$pushCommandTpSource(
            CommandSourceStack source,
            Collection<ServerPlayer> targets,
            int amount,
            CallbackInfoReturnable<Integer> cir) {
        // The arguments are unused here; they only have to match addPoints for the injection to
        // apply.
        TPSourceTracker.pushSource(TPSource.COMMAND);
    }

    @Inject(method = "addPoints", at = @At("RETURN"), remap = false)
    private static void dmzorganicprogression$popCommandTpSource(
            CommandSourceStack source,
            Collection<ServerPlayer> targets,
            int amount,
            CallbackInfoReturnable<Integer> cir) {
        TPSourceTracker.popSource();
    }
}
