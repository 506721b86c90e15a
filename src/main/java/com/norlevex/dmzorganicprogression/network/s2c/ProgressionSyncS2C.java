/*
 * Carries a snapshot of a player's practice XP from server to client. The wire format is one
 * double per PracticeStat constant in declaration order, with no count or keys. Encode and decode
 * therefore only agree when both sides have the same enum. On arrival, handle passes a copy of the
 * map to ClientProgressionCache on the main thread.
 */
package com.norlevex.dmzorganicprogression.network.s2c;

import com.norlevex.dmzorganicprogression.capability.OrganicProgressionData;
import com.norlevex.dmzorganicprogression.client.ClientProgressionCache;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ProgressionSyncS2C {
    private final EnumMap<PracticeStat, Double> practiceXp;

    private ProgressionSyncS2C(EnumMap<PracticeStat, Double> practiceXp) {
        this.practiceXp = practiceXp;
    }

    /**
     * Copies every stat's XP at creation, so the packet holds its own EnumMap rather than a view
     * of the data.
     */
    public static ProgressionSyncS2C from(OrganicProgressionData data) {
        EnumMap<PracticeStat, Double> xp = new EnumMap<>(PracticeStat.class);
        for (PracticeStat stat : PracticeStat.values()) {
            xp.put(stat, data.getPracticeXp(stat));
        }
        return new ProgressionSyncS2C(xp);
    }

    /**
     * Reads exactly as many doubles as there are constants, in the order encode wrote them.
     */
    public static ProgressionSyncS2C decode(FriendlyByteBuf buf) {
        EnumMap<PracticeStat, Double> xp = new EnumMap<>(PracticeStat.class);
        for (PracticeStat stat : PracticeStat.values()) {
            xp.put(stat, buf.readDouble());
        }
        return new ProgressionSyncS2C(xp);
    }

    public void encode(FriendlyByteBuf buf) {
        for (PracticeStat stat : PracticeStat.values()) {
            // A missing entry is written as 0.0, so the byte layout never shifts.
            buf.writeDouble(practiceXp.getOrDefault(stat, 0.0D));
        }
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the update on the main thread rather than the network thread. The cache
        // receives a fresh map, not the packet's own field.
        context.enqueueWork(() -> {
            EnumMap<PracticeStat, Double> copy = new EnumMap<>(PracticeStat.class);
            copy.putAll(practiceXp);
            // The cache update runs only on the client distribution; on a dedicated server this
            // does nothing.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientProgressionCache.update(copy));
        });
        // Marks the packet as handled so the networking layer does not treat it as unhandled.
        context.setPacketHandled(true);
    }

    public Map<PracticeStat, Double> practiceXp() {
        return practiceXp;
    }
}
