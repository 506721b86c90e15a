package com.norlevex.dmzorganicprogression;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.stats.StatsData;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionCapability;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import standin.Host;

/** Boots the stand-in host once, with a world folder whose server config each test may write. */
public abstract class HostTestBase {
    private static final AtomicInteger PLAYERS = new AtomicInteger();
    protected static Path world;

    @BeforeAll
    static void bootHost() throws Exception {
        if (world == null) {
            world = Files.createTempDirectory("world");
            Files.createDirectories(world.resolve("serverconfig"));
            Host.boot(world);
        }
    }

    @AfterEach
    void resetSettings() {
        config("");
        ConfigManager.getServerConfig().getGameplay().setMaxStatValue(1000);
    }

    /** Writes the mod's server config file and has the host read it again. */
    protected static void config(String toml) {
        try {
            Files.writeString(world.resolve("serverconfig/dmzorganicprogression-server.toml"), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Host.reloadConfigs();
    }

    /** A player never seen before, so no earlier test's progress or combo is his. */
    protected static ServerPlayer newPlayer() {
        return Host.join("Player" + PLAYERS.incrementAndGet());
    }

    /** A monster that targets the player, so hits on it are not no-risk practice. */
    protected static Monster hostileTo(ServerPlayer player, float maxHealth) {
        Monster monster = new Monster(Host.OVERWORLD, maxHealth);
        monster.m_6710_(player);
        return monster;
    }

    protected static double xp(ServerPlayer player, PracticeStat stat) {
        return OrganicProgressionCapability.getOrCreate(player).getPracticeXp(stat);
    }

    protected static StatsData stats(ServerPlayer player) {
        return Host.stats(player);
    }
}
