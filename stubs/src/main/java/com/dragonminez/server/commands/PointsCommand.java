// Stand-in for the host mod's points command: gives each target the amount of TP and returns how many got it.
package com.dragonminez.server.commands;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class PointsCommand {

    public static int addPoints(CommandSourceStack source, Collection<ServerPlayer> targets, int amount) {
        int given = 0;
        for (ServerPlayer target : targets) {
            if (StatsProvider.get(StatsCapability.INSTANCE, target).map(data -> {
                data.addTrainingPoints(amount);
                return true;
            }).orElse(false)) {
                given++;
            }
        }
        return given;
    }
}
