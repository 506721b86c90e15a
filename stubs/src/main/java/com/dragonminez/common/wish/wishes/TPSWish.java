// Stand-in for the host mod's TPSWish: a dragon wish for a set amount of TP.
package com.dragonminez.common.wish.wishes;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;

public class TPSWish {
    private final int amount;

    public TPSWish(int amount) {
        this.amount = amount;
    }

    public void grant(ServerPlayer player) {
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> data.addTrainingPoints(amount));
    }
}
