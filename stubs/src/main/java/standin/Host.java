// Stand-in for Forge's mod loader and the integrated server: loads the mods, reads their server configs, and plays
// players joining, fighting, dying, respawning, changing dimension and relogging as Minecraft and Forge do.
package standin;

import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.events.players.CombatEvent;
import com.dragonminez.server.events.players.StatsEvents;
import com.dragonminez.server.world.dimension.OtherworldDimension;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public final class Host {
    public static final EventBus MOD_BUS = new EventBus();
    public static final Level OVERWORLD = new Level(Level.f_46428_, false);
    public static final Level OTHERWORLD = new Level(OtherworldDimension.OTHERWORLD_KEY, false);
    private static final Level CLIENT_LEVEL = new Level(Level.f_46428_, true);
    private static Path worldDir;

    private Host() {
    }

    /** Loads the mods once per JVM, then (re)reads their server configs from the world folder. */
    public static synchronized void boot(Path world) throws Exception {
        if (worldDir == null) {
            loadMods();
        }
        worldDir = world;
        reloadConfigs();
    }

    /** As Forge does on server start: each SERVER config from serverconfig/<modid>-server.toml; what is missing reads as default. */
    public static void reloadConfigs() {
        ModLoadingContext.get().serverConfigs.forEach((file, spec) -> spec.setConfig(
                new TomlParser().parse(worldDir.resolve("serverconfig").resolve(file), FileNotFoundAction.READ_NOTHING)));
    }

    private static void loadMods() throws Exception {
        MinecraftForge.EVENT_BUS.register(StatsCapability.class);
        MinecraftForge.EVENT_BUS.register(StatsEvents.class);
        MinecraftForge.EVENT_BUS.register(CombatEvent.class);
        List<Class<?>> classes = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            classes.addAll(modClasses(toml.toURI()));
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModLoadingContext.get().activeModId = mod.value();
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        MOD_BUS.post(new RegisterCapabilitiesEvent());
    }

    /** The classes beside a mods.toml, in a folder or a jar; mixin classes are left to Mixin, which refuses their direct load. */
    private static List<Class<?>> modClasses(URI toml) throws Exception {
        Path root = ("jar".equals(toml.getScheme()) ? FileSystems.newFileSystem(toml, Map.of()).getPath("/META-INF/mods.toml")
                : Path.of(toml)).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (!name.contains(".mixin.")) {
                    classes.add(Class.forName(name, false, ClassLoader.getSystemClassLoader()));
                }
            }
        }
        return classes;
    }

    public static StatsData stats(Player player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
    }

    /** A new player joins with a created character and full stamina and energy. */
    public static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(OVERWORLD, UUID.nameUUIDFromBytes(name.getBytes()), name);
        StatsData stats = stats(player);
        stats.getStatus().setHasCreatedCharacter(true);
        stats.getResources().setCurrentStamina(stats.getMaxStamina());
        stats.getResources().setCurrentEnergy(stats.getMaxEnergy());
        return login(player);
    }

    /** Logs out (saving the player) and back in as a new player object made from what was saved. */
    public static ServerPlayer relog(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData().m_6426_();
        CompoundTag stats = stats(player).save();
        player.invalidateCaps();
        ServerPlayer fresh = new ServerPlayer(player.m_9236_(), player.m_20148_(), player.name);
        fresh.setPersistentData(persistent);
        stats(fresh).load(stats);
        return login(fresh);
    }

    private static ServerPlayer login(ServerPlayer player) {
        Minecraft.m_91087_().f_91074_ = new Player(CLIENT_LEVEL, player.m_20148_(), player.name);
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Forge's respawn: a new player with the same UUID, the old one's caps invalidated, PlayerPersisted carried, Clone then Respawn. */
    public static ServerPlayer respawn(ServerPlayer dead) {
        dead.invalidateCaps();
        ServerPlayer fresh = new ServerPlayer(dead.m_9236_(), dead.m_20148_(), dead.name);
        if (dead.getPersistentData().m_128441_("PlayerPersisted")) {
            fresh.getPersistentData().m_128365_("PlayerPersisted", dead.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, dead));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    /** Stops the server, as leaving a single-player world does; the next join is into another world. */
    public static void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    public static void changeDimension(ServerPlayer player, Level level) {
        player.setLevel(level);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    public static boolean meleeHit(ServerPlayer attacker, LivingEntity target, float amount) {
        return target.m_6469_(new DamageSource("player", attacker, attacker), amount);
    }

    public static boolean kiBlast(ServerPlayer attacker, LivingEntity target, float amount) {
        return target.m_6469_(new DamageSource("kiblast", attacker, new AbstractKiProjectile(attacker.m_9236_()) {
        }), amount);
    }

    public static boolean mobAttack(Mob mob, LivingEntity target, float amount) {
        return target.m_6469_(new DamageSource("mob", mob, mob), amount);
    }
}
