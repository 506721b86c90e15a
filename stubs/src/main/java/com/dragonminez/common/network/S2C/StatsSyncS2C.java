// Stand-in for the host mod's StatsSyncS2C: a player's stats, applied to the client's copy of that player.
package com.dragonminez.common.network.S2C;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class StatsSyncS2C {
    private final UUID playerId;
    private final CompoundTag stats;

    public StatsSyncS2C(ServerPlayer player) {
        this.playerId = player.m_20148_();
        this.stats = StatsProvider.get(StatsCapability.INSTANCE, player).map(data -> data.save()).orElse(new CompoundTag());
    }

    public void handle() {
        var client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.m_20148_().equals(playerId)) {
            StatsProvider.get(StatsCapability.INSTANCE, client).ifPresent(data -> data.load(stats));
        }
    }
}
