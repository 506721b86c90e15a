/*
 * Checks that practice XP survives death, respawn, dimension change and relog, and that an empty
 * capability is restored from persisted data. It also checks that XP reaches the client cache,
 * does not carry over a server stop, and appears on the host's stats screen. clientXp reads the
 * cache and then empties it, so each read sees only what was sent since the previous one.
 */
package com.norlevex.dmzorganicprogression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.dragonminez.common.config.ConfigManager;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionCapability;
import com.norlevex.dmzorganicprogression.capability.OrganicProgressionData;
import com.norlevex.dmzorganicprogression.client.ClientProgressionCache;
import com.norlevex.dmzorganicprogression.progression.OrganicProgressionService;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

import standin.Host;

class PersistenceTest extends HostTestBase {

    private static double clientXp() {
        double xp = ClientProgressionCache.getPracticeXp(PracticeStat.PWR);
        ClientProgressionCache.update(Map.of());
        return xp;
    }

    @Test
    void practiceSurvivesDeathRespawnDimensionChangeAndRelogAndReachesTheClient() {
        ServerPlayer player = newPlayer();
        assertEquals(0.0D, clientXp());
        // A monster targeting nobody earns at the full rate, 10 × 2 = 20.
        Host.kiBlast(player, new Monster(Host.OVERWORLD, 100.0F), 10.0F);
        assertEquals(20.0D, clientXp());

        // 100 damage kills the player, so the respawn has to carry the data to a new player
        // object.
        player.m_6469_(new DamageSource("generic", null, null), 100.0F);
        ServerPlayer respawned = Host.respawn(player);
        assertEquals(20.0D, xp(respawned, PracticeStat.PWR), 1e-9);
        assertEquals(20.0D, clientXp());

        Host.changeDimension(respawned, Host.OTHERWORLD);
        assertEquals(20.0D, clientXp());

        ServerPlayer relogged = Host.relog(respawned);
        assertEquals(20.0D, xp(relogged, PracticeStat.PWR), 1e-9);
        assertEquals(20.0D, clientXp());
    }

    @Test
    void anEmptyCapabilityIsRestoredFromThePersistedTagElseFromTheInMemoryCopy() {
        ServerPlayer player = newPlayer();
        OrganicProgressionService.award(player, PracticeStat.ENE, 3.0D, null);

        // A new id rules out any in-memory copy, so the 3 × 2 = 6 can only come from the copied
        // persisted tag.
        ServerPlayer stranger = new ServerPlayer(Host.OVERWORLD, UUID.randomUUID(), "Stranger");
        stranger.setPersistentData(player.getPersistentData().m_6426_());
        assertEquals(6.0D, xp(stranger, PracticeStat.ENE), 1e-9, "from the persisted tag");

        // Same id and name, but the copied tag holds an empty backup, and because that backup has
        // no progress the in-memory data is used.
        ServerPlayer same = new ServerPlayer(Host.OVERWORLD, player.m_20148_(), player.name);
        same.setPersistentData(newPlayerWithEmptyBackup().getPersistentData().m_6426_());
        assertEquals(6.0D, xp(same, PracticeStat.ENE), 1e-9, "the backup has no progress, the in-memory copy has");
    }

    @Test
    void aPlayerJoiningAnotherWorldAfterTheServerStopsStartsWithoutTheEarlierWorldsProgress() {
        ServerPlayer player = newPlayer();
        OrganicProgressionService.award(player, PracticeStat.ENE, 3.0D, null);
        Host.stopServer();
        assertEquals(0.0D, xp(Host.join(player.name), PracticeStat.ENE));
    }

    private static ServerPlayer newPlayerWithEmptyBackup() {
        ServerPlayer player = newPlayer();
        OrganicProgressionCapability.backup(player, new OrganicProgressionData());
        return player;
    }

    @Test
    void theStatsScreenShowsTheHoveredStatsOrganicProgress() {
        ServerPlayer player = newPlayer();
        OrganicProgressionService.award(player, PracticeStat.RES, 7.0D, null);
        CharacterStatsScreen screen = new CharacterStatsScreen();
        // Rows start at y 200 / 2 - 3 = 97, 12 px apart: RES, the third, spans 121 to 130.
        GuiGraphics resRow = new GuiGraphics();
        // 14 XP against a 70 cost is 20.0% with 56 left. At x 68 (beside the rows), y 119 (between
        // rows) and the header, only the host's own text is drawn.
        screen.renderStatsInfo(resRow, 50, 125);
        assertEquals(List.of("RES", "", "Evolucao organica", "  14.0 / 70 XP (20.0%)", "  Faltam 56.0 XP"), resRow.drawn);

        GuiGraphics besideRows = new GuiGraphics();
        screen.renderStatsInfo(besideRows, 68, 125);
        GuiGraphics betweenRows = new GuiGraphics();
        screen.renderStatsInfo(betweenRows, 50, 119);
        GuiGraphics header = new GuiGraphics();
        screen.renderStatsInfo(header, 50, 40);
        assertEquals(List.of("RES"), besideRows.drawn);
        assertEquals(List.of("SKP"), betweenRows.drawn);
        assertEquals(List.of("Total stats: 0"), header.drawn);

        ConfigManager.getServerConfig().getGameplay().setMaxStatValue(1);
        // 30 more base brings RES to 74 XP, enough for RES 1, which is the limit once the max is
        // 1.
        OrganicProgressionService.award(player, PracticeStat.RES, 30.0D, null);
        GuiGraphics atMax = new GuiGraphics();
        screen.renderStatsInfo(atMax, 50, 125);
        assertEquals(List.of("RES", "", "Evolucao organica", "  Limite atingido"), atMax.drawn);
    }
}
