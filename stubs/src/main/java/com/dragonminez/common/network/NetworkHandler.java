// Stand-in for the host mod's NetworkHandler: the integrated client is the only tracker.
package com.dragonminez.common.network;

import com.dragonminez.common.network.S2C.StatsSyncS2C;

import net.minecraft.world.entity.Entity;

public final class NetworkHandler {

    private NetworkHandler() {
    }

    public static void sendToTrackingEntityAndSelf(StatsSyncS2C message, Entity entity) {
        message.handle();
    }
}
