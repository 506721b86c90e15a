// Stand-in for the host mod's StatsEvents: TP for a player's hit (1 per 2 damage, at least 1) and for a kill (5).
package com.dragonminez.server.events.players;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatsEvents {

    @SubscribeEvent
    public static void onEntityHit(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            int tp = Math.max(1, (int) (event.getAmount() / 2));
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> data.addTrainingPoints(tp));
        }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> data.addTrainingPoints(5));
        }
    }
}
