/*
 * Owns the mod's network channel and its single server-to-client packet. register must run once
 * before syncTo is used. It assigns packet ids in call order from a counter starting at 0. syncTo
 * snapshots a player's progression data and sends it only to that player.
 */
package com.norlevex.dmzorganicprogression.network;

import com.norlevex.dmzorganicprogression.DMZOrganicProgression;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionData;
import com.norlevex.dmzorganicprogression.network.s2c.ProgressionSyncS2C;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class OrganicProgressionNetwork {

    /**
     * Client and server accept each other only when both report exactly this version string.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static int packetId;

    /**
     * The channel id is the mod id plus "network"; both sides must build the same channel name.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath(DMZOrganicProgression.MOD_ID, "network"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    private OrganicProgressionNetwork() {
    }

    /**
     * Ids depend on registration order, so both sides must register packets in the same sequence;
     * here ProgressionSyncS2C gets id 0.
     */
    public static void register() {
        CHANNEL.messageBuilder(ProgressionSyncS2C.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ProgressionSyncS2C::decode)
                .encoder(ProgressionSyncS2C::encode)
                .consumerMainThread(ProgressionSyncS2C::handle)
                .add();
    }

    public static void syncTo(ServerPlayer player, OrganicProgressionData data) {
        // The packet is built from the current data at send time, so later changes to that data
        // are not reflected in a packet already sent.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), ProgressionSyncS2C.from(data));
    }

    /**
     * Post-increment hands out the current value and then advances it, giving 0, 1, 2 and so on.
     */
    private static int nextId() {
        return packetId++;
    }
}
