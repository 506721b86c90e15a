// Stand-in for the host mod's StatsProvider: holds a player's StatsData.
package com.dragonminez.common.stats;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class StatsProvider implements ICapabilityProvider {
    private final LazyOptional<StatsData> data;

    public StatsProvider(Player player) {
        StatsData stats = new StatsData(player);
        this.data = LazyOptional.of(() -> stats);
    }

    public static LazyOptional<StatsData> get(Capability<StatsData> cap, Entity entity) {
        return entity.getCapability(cap);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return StatsCapability.INSTANCE.orEmpty(cap, data);
    }
}
