// Stand-in for the host mod's CombatEvent: punch-machine TP, 2 for each player hit on a training dummy.
package com.dragonminez.server.events.players;

import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CombatEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ShadowDummyEntity && event.getSource().m_7639_() instanceof ServerPlayer player) {
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> data.addTrainingPoints(2));
        }
    }
}
