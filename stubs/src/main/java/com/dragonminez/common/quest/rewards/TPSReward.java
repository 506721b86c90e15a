// Stand-in for the host mod's TPSReward: a quest reward of a set amount of TP.
package com.dragonminez.common.quest.rewards;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;

public class TPSReward {
    private final int amount;

    public TPSReward(int amount) {
        this.amount = amount;
    }

    public void giveReward(ServerPlayer player) {
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> data.addTrainingPoints(amount));
    }
}
