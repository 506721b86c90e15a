/*
 * Keeps each player's practice progression from being lost across death, cloning, respawn, login
 * and dimension changes by holding three copies: the capability on the player entity, an in-memory
 * entry in LIVE_DATA keyed by UUID, and a saved copy in the player's persistent data. When the
 * capability has no practice progress, it is refilled first from the persisted backup and then
 * from the live copy. Whenever it does have progress, the live copy is overwritten to match. The
 * Forge event handlers run this reconciliation, then send the result to the client through
 * OrganicProgressionNetwork.syncTo.
 */
package com.norlevex.dmzorganicprogression.capability;

import com.norlevex.dmzorganicprogression.DMZOrganicProgression;
import com.norlevex.dmzorganicprogression.network.OrganicProgressionNetwork;
import com.norlevex.dmzorganicprogression.progression.OrganicProgressionService;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class OrganicProgressionCapability {
    /**
     * Only usable after onRegisterCapabilities has registered OrganicProgressionData.
     */
    public static final Capability<OrganicProgressionData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final ResourceLocation ID = new ResourceLocation(DMZOrganicProgression.MOD_ID, "progression");
    private static final String PERSISTED_TAG = "PlayerPersisted";
    /**
     * Stored inside the PlayerPersisted compound, which Forge carries over to the new entity when
     * a player is cloned.
     */
    private static final String BACKUP_TAG = DMZOrganicProgression.MOD_ID + "_progression";
    // In-memory copy per player UUID, kept across capability invalidation on clone/respawn
    private static final Map<UUID, OrganicProgressionData> LIVE_DATA = new HashMap<>();

    private OrganicProgressionCapability() {
    }

    /**
     * Updates both fallback copies: the live map entry and the persisted backup. The identity
     * check skips copying when data already is the live object, which happens when getOrCreate
     * returned the live copy because no capability was present.
     */
    public static void backup(Player player, OrganicProgressionData data) {
        OrganicProgressionData liveData = liveData(player);

        if (liveData != data) {
            liveData.copyFrom(data);
        }

        CompoundTag persistent = player.getPersistentData();
        CompoundTag playerPersisted = persistent.m_128469_(PERSISTED_TAG);
        playerPersisted.m_128365_(BACKUP_TAG, data.save());
        persistent.m_128365_(PERSISTED_TAG, playerPersisted);
    }

    /**
     * Returns the capability when one is attached, after filling it if empty, otherwise returns
     * the shared live copy. Because the returned object may be the live copy, edits to it only
     * reach the persisted backup through a later backup call.
     */
    public static OrganicProgressionData getOrCreate(ServerPlayer player) {
        OrganicProgressionData liveData = liveData(player);
        // Holder so the lambda can hand its result out; it stays null when the capability is
        // absent.
        AtomicReference<OrganicProgressionData> value = new AtomicReference<>();
        player.getCapability(INSTANCE).ifPresent(data -> {
            if (!data.hasPracticeProgress()) {
                boolean restored = restore(player, data);

                // The persisted backup may load yet still hold no practice progress, so the live
                // copy is still checked after a successful restore.
                if (!data.hasPracticeProgress() && liveData.hasPracticeProgress()) {
                    data.copyFrom(liveData);
                    OrganicProgressionService.debug(player, "getOrCreate: cap vazia, copiou live " + summary(liveData));
                } else if (restored) {
                    OrganicProgressionService.debug(player, "getOrCreate: restaurou persisted " + summary(data));
                }
            }

            // Keeps the live copy current so a later empty capability can be refilled from it.
            if (data.hasPracticeProgress()) {
                liveData.copyFrom(data);
            }
            value.set(data);
        });

        if (value.get() != null) {
            return value.get();
        }

        // Without a capability, the live copy is the result, seeded from the persisted backup if
        // it is still empty.
        if (!liveData.hasPracticeProgress()) {
            boolean restored = restore(player, liveData);

            if (restored) {
                OrganicProgressionService.debug(player, "getOrCreate: sem cap, restaurou live " + summary(liveData));
            }
        }

        return liveData;
    }

    /**
     * Runs the same reconciliation as getOrCreate but returns nothing and does nothing when the
     * capability is absent.
     */
    private static void syncLiveData(ServerPlayer player) {
        OrganicProgressionData liveData = liveData(player);
        player.getCapability(INSTANCE).ifPresent(data -> {
            if (!data.hasPracticeProgress()) {
                restore(player, data);

                if (!data.hasPracticeProgress() && liveData.hasPracticeProgress()) {
                    data.copyFrom(liveData);
                    OrganicProgressionService.debug(player, "syncLive: cap vazia, copiou live " + summary(liveData));
                }
            }

            if (data.hasPracticeProgress()) {
                liveData.copyFrom(data);
            }
        });
    }

    /**
     * Entries are keyed by UUID and only dropped, all at once, when the server stops.
     */
    private static OrganicProgressionData liveData(Player player) {
        return LIVE_DATA.computeIfAbsent(player.m_20148_(), id -> new OrganicProgressionData());
    }

    private static void restoreIfEmpty(Player player) {
        player.getCapability(INSTANCE).ifPresent(data -> {
            if (!data.hasPracticeProgress()) {
                restore(player, data);
            }
        });
    }

    /**
     * Tries the target's own backup first and falls back to the original entity's backup. Any
     * progress found is then backed up onto the target, so the target holds its own copy from then
     * on.
     */
    private static void restoreIfEmpty(Player original, Player target) {
        target.getCapability(INSTANCE).ifPresent(data -> {
            if (!data.hasPracticeProgress()) {
                if (!restore(target, data)) {
                    restore(original, data);
                }
            }

            if (data.hasPracticeProgress()) {
                backup(target, data);
            }
        });
    }

    /**
     * Returns true only after loading data from the BACKUP_TAG entry, otherwise false with data
     * unchanged. A true result does not mean data now has practice progress.
     */
    private static boolean restore(Player player, OrganicProgressionData data) {
        CompoundTag persisted = player.getPersistentData().m_128469_(PERSISTED_TAG);

        if (!persisted.m_128441_(BACKUP_TAG)) {
            return false;
        }

        data.load(persisted.m_128469_(BACKUP_TAG));
        return true;
    }

    /**
     * Builds a one-line log string, such as "<key>=1.50 <key>=0.00", with one pair per
     * PracticeStat in declaration order.
     */
    private static String summary(OrganicProgressionData data) {
        StringBuilder out = new StringBuilder();

        for (PracticeStat stat : PracticeStat.values()) {
            if (out.length() > 0) {
                out.append(' ');
            }

            out.append(stat.key()).append('=').append(fmt(data.getPracticeXp(stat)));
        }

        return out.toString();
    }

    private static String fmt(double value) {
        // Locale.ROOT keeps the decimal point a dot whatever the default locale, so 3.14159
        // becomes "3.14".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    @Mod.EventBusSubscriber(modid = DMZOrganicProgression.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            event.register(OrganicProgressionData.class);
        }
    }

    @Mod.EventBusSubscriber(modid = DMZOrganicProgression.MOD_ID)
    public static final class ForgeEvents {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (!(event.getObject() instanceof Player player)) {
                return;
            }

            // Skips attaching when a provider is already present, so the same entity never gets
            // the ID twice.
            if (player.getCapability(INSTANCE).isPresent()) {
                return;
            }

            OrganicProgressionProvider provider = new OrganicProgressionProvider();
            event.addCapability(ID, provider);
            // Invalidates the provider when the entity's capabilities are invalidated.
            event.addListener(provider::invalidate);
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            // The original entity's capabilities are already invalidated at this point, so they
            // must be revived before they can be read, and they are invalidated again after the
            // copy.
            event.getOriginal().reviveCaps();
            // Array so the nested lambdas can report that the copy into the new entity took place.
            boolean[] copied = new boolean[1];
            event.getOriginal().getCapability(INSTANCE).ifPresent(oldData -> {
                OrganicProgressionData liveData = liveData(event.getEntity());

                // The old capability is repaired from its own backup, then from the live copy,
                // before the new entity copies it.
                if (!oldData.hasPracticeProgress()) {
                    restore(event.getOriginal(), oldData);
                }

                if (!oldData.hasPracticeProgress() && liveData.hasPracticeProgress()) {
                    oldData.copyFrom(liveData);
                }

                if (oldData.hasPracticeProgress()) {
                    backup(event.getOriginal(), oldData);
                    liveData.copyFrom(oldData);
                }

                event.getEntity().getCapability(INSTANCE).ifPresent(newData -> {
                    if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                        OrganicProgressionService.debug(serverPlayer,
                                "clone before old=" + summary(oldData)
                                        + " live=" + summary(liveData)
                                        + " new=" + summary(newData));
                    }

                    // The old data overwrites the new entity's data even if the new data already
                    // had values.
                    newData.copyFrom(oldData);

                    if (newData.hasPracticeProgress()) {
                        backup(event.getEntity(), newData);
                    }

                    if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                        OrganicProgressionService.debug(serverPlayer, "clone after new=" + summary(newData));
                    }
                    copied[0] = true;
                });
            });
            event.getOriginal().invalidateCaps();

            // Reached when either entity had no capability, so the new entity is filled from
            // persisted backups instead.
            if (!copied[0]) {
                restoreIfEmpty(event.getOriginal(), event.getEntity());
            }

            sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            // The backup is restored before the live copy is considered, so the persisted data
            // takes priority over any live entry left from an earlier session.
            restoreIfEmpty(event.getEntity());

            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                syncLiveData(serverPlayer);
                // The debug argument is built before the call, so getOrCreate runs here even if
                // nothing is logged.
                OrganicProgressionService.debug(serverPlayer, "login data=" + summary(getOrCreate(serverPlayer)));
            }

            sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
            restoreIfEmpty(event.getEntity());

            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                // As with login, getOrCreate inside the debug argument always runs and reconciles
                // the data.
                OrganicProgressionService.debug(serverPlayer, "respawn data=" + summary(getOrCreate(serverPlayer)));
            }

            sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                OrganicProgressionService.debug(serverPlayer, "dimension data=" + summary(getOrCreate(serverPlayer)));
            }

            sync(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerDeath(LivingDeathEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }

            // Taking a backup at death gives onPlayerClone a persisted copy to restore from if the
            // capability data is empty.
            OrganicProgressionData data = getOrCreate(player);
            OrganicProgressionService.debug(player, "death backup data=" + summary(data));
            backup(player, data);
        }

        @SubscribeEvent
        public static void onServerStopped(ServerStoppedEvent event) {
            // A single-player game keeps this map from one world to the next, so it is emptied here.
            LIVE_DATA.clear();
        }

        private static void sync(Player player) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Sends the reconciled data, so the client sees the capability or live copy that
                // getOrCreate picked.
                OrganicProgressionNetwork.syncTo(serverPlayer, getOrCreate(serverPlayer));
            }
        }
    }
}
