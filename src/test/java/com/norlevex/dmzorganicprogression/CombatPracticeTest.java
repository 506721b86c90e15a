package com.norlevex.dmzorganicprogression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.init.entities.namek.NamekVillagerEntity;
import com.norlevex.dmzorganicprogression.progression.OrganicProgressionService;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class CombatPracticeTest extends HostTestBase {
    /** A NORMAL-priority listener of another mod that turns any hit on this entity into 1 damage. */
    static LivingEntity armored;

    /**
     * Registered as a class on the Forge bus, so it must stay static; it stands in for another
     * mod's listener at default priority and shows whether the mod reads the damage before or
     * after such listeners.
     */
    @SubscribeEvent
    public static void armor(LivingHurtEvent event) {
        if (event.getEntity() == armored) {
            event.setAmount(1.0F);
        }
    }

    @BeforeAll
    static void registerArmor() {
        MinecraftForge.EVENT_BUS.register(CombatPracticeTest.class);
    }

    @Test
    void meleeTrainsStrAndSkpWithTheComboBonusAndPwrUnderKiManipulation() {
        ServerPlayer player = newPlayer();
        Monster monster = hostileTo(player, 100.0F);

        Host.meleeHit(player, monster, 10.0F);
        assertEquals(20.0D, xp(player, PracticeStat.STR), 1e-9);
        assertEquals(7.0D, xp(player, PracticeStat.SKP), 1e-9, "share 0.35 of 10, times 2");
        assertEquals(0.0D, xp(player, PracticeStat.PWR));

        stats(player).getSkills().setSkillActive("kimanipulation", true);
        Host.meleeHit(player, monster, 10.0F);
        assertEquals(40.0D, xp(player, PracticeStat.STR), 1e-9);
        assertEquals(32.0D, xp(player, PracticeStat.SKP), 1e-9, "a combo hit adds 0.9 of the damage XP");
        assertEquals(5.0D, xp(player, PracticeStat.PWR), 1e-9, "a quarter of the damage XP");
    }

    @Test
    void skpCountsTowardTheRepeatedTargetRuleOnlyOnComboHits() {
        // A soft cap of 1 with multiplier 0 zeroes every award after the first event on one
        // target, which shows which awards record events.
        config("[antiFarm]\nrepeatTargetSoftCap = 1\nrepeatTargetSoftMultiplier = 0.0\n");
        ServerPlayer player = newPlayer();
        Monster monster = hostileTo(player, 100.0F);

        // A hit without a combo records no SKP event of its own, so STR's single event stays under
        // the cap and SKP keeps its 7.
        Host.meleeHit(player, monster, 10.0F);
        assertEquals(7.0D, xp(player, PracticeStat.SKP), 1e-9, "STR's event alone is under the cap");
        // STR's second event is past the cap and earns nothing, which is why STR stays at 20; the
        // combo's SKP event is zeroed the same way.
        Host.meleeHit(player, monster, 10.0F);
        assertEquals(20.0D, xp(player, PracticeStat.STR), 1e-9);
        assertEquals(7.0D, xp(player, PracticeStat.SKP), 1e-9, "the combo hit's SKP is past the cap");
    }

    @Test
    void kiDamageTrainsPwrAndHitsTakenFromALivingAttackerTrainVit() {
        ServerPlayer player = newPlayer();
        Monster monster = hostileTo(player, 100.0F);

        // The ki blast trains only PWR, 10 × 2 = 20. The monster's 4-damage hit trains VIT at 4 ×
        // 2 = 8 and still lands, leaving 16 of 20 health.
        Host.kiBlast(player, monster, 10.0F);
        Host.mobAttack(monster, player, 4.0F);

        assertEquals(20.0D, xp(player, PracticeStat.PWR), 1e-9);
        assertEquals(0.0D, xp(player, PracticeStat.STR));
        assertEquals(8.0D, xp(player, PracticeStat.VIT), 1e-9);
        assertEquals(16.0F, player.m_21223_());
    }

    @Test
    void aPlayerDeadInTheOtherworldEarnsMeleeXpOnceFromTheAmountSeenFirst() {
        // The dead player's damage is read at HIGHEST, before the armor listener cuts it to 1, and
        // the living player's after it, so the same 10-damage hit gives 20 and 2 XP.
        ServerPlayer alive = newPlayer();
        ServerPlayer dead = newPlayer();
        Host.changeDimension(dead, Host.OTHERWORLD);
        stats(dead).getStatus().setAlive(false);

        armored = hostileTo(alive, 100.0F);
        Host.meleeHit(alive, armored, 10.0F);
        armored = hostileTo(dead, 100.0F);
        Host.meleeHit(dead, armored, 10.0F);

        assertEquals(2.0D, xp(alive, PracticeStat.STR), 1e-9, "the amount left after the other listener");
        assertEquals(20.0D, xp(dead, PracticeStat.STR), 1e-9, "the amount at HIGHEST, and not again at LOWEST");
    }

    @Test
    void damageIsCappedAtAFifthOfTheTargetsMaxHealthButNeverBelowOne() {
        ServerPlayer player = newPlayer();
        Host.kiBlast(player, hostileTo(player, 100.0F), 50.0F);
        assertEquals(40.0D, xp(player, PracticeStat.PWR), 1e-9);
        Host.kiBlast(player, hostileTo(player, 3.0F), 2.0F);
        assertEquals(42.0D, xp(player, PracticeStat.PWR), 1e-9);
    }

    @Test
    void targetKindAndRiskMultipliers() {
        // Targets are built per player so hostile ones aim at that player. At 10 damage the full
        // rate is 20 XP, so each value is that kind's share of it. The other player's 8 comes from
        // the fifth-of-max-health cap on 20 health, 4 × 2.
        Map<String, Function<ServerPlayer, LivingEntity>> targets = Map.of(
                "shadow dummy, no risk", p -> new ShadowDummyEntity(Host.OVERWORLD, 100.0F),
                "villager, no risk", p -> new Villager(Host.OVERWORLD, 100.0F),
                "namek villager, no risk", p -> new NamekVillagerEntity(Host.OVERWORLD, 100.0F),
                "animal, no risk", p -> new Animal(Host.OVERWORLD, 100.0F),
                "mob targeting nobody", p -> new Mob(Host.OVERWORLD, 100.0F),
                "mob targeting the player", p -> hostileTo(p, 100.0F),
                "monster targeting nobody", p -> new Monster(Host.OVERWORLD, 100.0F),
                "another player, max health 20", p -> newPlayer());
        Map<String, Double> expected = Map.of(
                "shadow dummy, no risk", 3.5D,
                "villager, no risk", 1.0D,
                "namek villager, no risk", 1.0D,
                "animal, no risk", 5.0D,
                "mob targeting nobody", 10.0D,
                "mob targeting the player", 20.0D,
                "monster targeting nobody", 20.0D,
                "another player, max health 20", 8.0D);
        targets.forEach((name, target) -> {
            ServerPlayer player = newPlayer();
            Host.kiBlast(player, target.apply(player), 10.0F);
            assertEquals(expected.get(name), xp(player, PracticeStat.PWR), 1e-9, name);
        });

        ServerPlayer player = newPlayer();
        // The usual doubling would turn 0.4 into 0.8, so the expected 0.16 shows that small hits
        // are cut further.
        Host.kiBlast(player, hostileTo(player, 100.0F), 0.4F);
        assertEquals(0.16D, xp(player, PracticeStat.PWR), 1e-6, "low damage");
    }

    @Test
    void repeatedHitsOnOneTargetHitTheSoftThenTheHardCap() {
        // Each 1-damage hit is worth a full 2 XP, so eight hits make 16. The 9th passes the soft
        // cap and earns half, 1, and the 25th passes the hard cap and earns 0.15 × 2 = 0.3.
        ServerPlayer player = newPlayer();
        Monster monster = hostileTo(player, 1000.0F);
        double[] after = new double[26];
        for (int hit = 1; hit <= 25; hit++) {
            Host.kiBlast(player, monster, 1.0F);
            after[hit] = xp(player, PracticeStat.PWR);
        }
        assertEquals(16.0D, after[8], 1e-9);
        assertEquals(1.0D, after[9] - after[8], 1e-9, "the 9th hit earns half");
        assertEquals(0.3D, after[25] - after[24], 1e-9, "the 25th earns 0.15");
    }

    @Test
    void globalAndPerStatMultipliersScaleTheAward() {
        // A global multiplier of 1 replaces the default doubling, and PWR's 1.5 turns 10 damage
        // into 15.
        config("[organicProgression]\npracticeXpMultiplier = 1.0\npwrPracticeMultiplier = 1.5\n");
        ServerPlayer player = newPlayer();
        Host.kiBlast(player, hostileTo(player, 100.0F), 10.0F);
        assertEquals(15.0D, xp(player, PracticeStat.PWR), 1e-9);
    }

    @Test
    void blockedAwardsGiveNoXpAndDebugChatTellsWhy() {
        config("[organicProgression]\ndebugChat = true\n");
        // Each block is applied to a fresh player, and the last chat line must contain the reason
        // text exactly as written.
        Map<String, Consumer<ServerPlayer>> blocks = Map.of(
                "creative/spectator", p -> p.creative = true,
                "sem personagem", p -> stats(p).getStatus().setHasCreatedCharacter(false),
                "StatsCapability ausente", ServerPlayer::invalidateCaps);
        blocks.forEach((reason, block) -> {
            ServerPlayer player = newPlayer();
            block.accept(player);
            OrganicProgressionService.award(player, PracticeStat.STR, 5.0D, null);
            assertEquals(0.0D, xp(player, PracticeStat.STR), reason);
            assertTrue(player.chat.get(player.chat.size() - 1).contains(reason), reason + ": " + player.chat);
        });
        ServerPlayer spectator = newPlayer();
        spectator.spectator = true;
        // The first award is blocked. The second, with base 0, reports baseXp<=0 while the player
        // is still a spectator, so a non-positive base is checked before the game mode.
        OrganicProgressionService.award(spectator, PracticeStat.STR, 5.0D, null);
        OrganicProgressionService.award(spectator, PracticeStat.STR, 0.0D, null);
        assertTrue(spectator.chat.get(spectator.chat.size() - 1).contains("baseXp<=0"));
        assertEquals(0.0D, xp(spectator, PracticeStat.STR));

        // The new file drops debugChat, so this also checks that debug output stops when the
        // setting is gone.
        config("[organicProgression]\nuseBasedProgressionEnabled = false\n");
        ServerPlayer player = newPlayer();
        Host.kiBlast(player, hostileTo(player, 100.0F), 10.0F);
        assertEquals(0.0D, xp(player, PracticeStat.PWR));
        assertEquals(List.of(), player.chat, "debugChat is off again");
    }

    @Test
    void debugChatReportsAwards() {
        // Base 1 becomes 2 under the default doubling, and 2 XP buys no point, so the DMZ stat
        // stays 0.
        config("[organicProgression]\ndebugChat = true\n");
        ServerPlayer player = newPlayer();
        OrganicProgressionService.award(player, PracticeStat.ENE, 1.0D, null);
        assertTrue(player.chat.contains("[OP Debug] award stat=ENE base=1.000 add=2.000 xp 0.000 -> 2.000 dmzStat=0"), player.chat.toString());
    }

    @Test
    void practiceXpBuysPointsInALoopEachPaidAtTheStatBeforeItRises() {
        ServerPlayer player = newPlayer();
        OrganicProgressionService.award(player, PracticeStat.STR, 100.0D, null);

        assertEquals(2, stats(player).getStats().getStrength(), "200 XP pays 70 then 73");
        assertEquals(57.0D, xp(player, PracticeStat.STR), 1e-9);
        assertEquals(List.of("STR aumentou para 1", "STR aumentou para 2"), player.actionBar);
        assertEquals(2, player.playedSounds.size());
        assertEquals(2, Host.stats(Minecraft.m_91087_().f_91074_).getStats().getStrength(), "host stats synced to the client");
    }

    @Test
    void newResEneAndVitPointsTopUpStaminaEnergyAndHealth() {
        ServerPlayer player = newPlayer();
        player.m_21153_(10.0F);
        for (PracticeStat stat : List.of(PracticeStat.RES, PracticeStat.ENE, PracticeStat.VIT)) {
            OrganicProgressionService.award(player, stat, 35.0D, null);
        }
        assertEquals(105, stats(player).getResources().getCurrentStamina());
        assertEquals(105, stats(player).getResources().getCurrentEnergy());
        assertEquals(12.0F, player.m_21223_());
    }

    @Test
    void flatCostWithTheCurveOffAndNoPointsAtTheMaxStatValue() {
        // With the curve off, 200 XP buys exactly two points and leaves 0, so each costs 100. Once
        // the max stat value is 2, no point is bought and the next 200 XP is kept.
        config("[organicProgression]\npracticeCurveEnabled = false\n");
        ServerPlayer player = newPlayer();
        OrganicProgressionService.award(player, PracticeStat.STR, 100.0D, null);
        assertEquals(2, stats(player).getStats().getStrength());
        assertEquals(0.0D, xp(player, PracticeStat.STR), 1e-9);

        ConfigManager.getServerConfig().getGameplay().setMaxStatValue(2);
        OrganicProgressionService.award(player, PracticeStat.STR, 100.0D, null);
        assertEquals(2, stats(player).getStats().getStrength());
        assertEquals(200.0D, xp(player, PracticeStat.STR), 1e-9);
    }

    @Test
    void combatIsRecentAfterAHitAndTpSourcesNestAndRestore() {
        ServerPlayer fighter = newPlayer();
        Host.meleeHit(fighter, hostileTo(fighter, 100.0F), 1.0F);
        assertTrue(OrganicProgressionService.isRecentlyInCombat(fighter));
        assertFalse(OrganicProgressionService.isRecentlyInCombat(newPlayer()));

        TPSourceTracker.runWithSource(TPSource.QUEST, () -> {
            assertThrows(IllegalStateException.class, () -> TPSourceTracker.runWithSource(TPSource.COMBAT_HIT, () -> {
                assertEquals(TPSource.COMBAT_HIT, TPSourceTracker.current());
                throw new IllegalStateException();
            }));
            assertEquals(TPSource.QUEST, TPSourceTracker.current());
        });
        assertEquals(TPSource.UNKNOWN, TPSourceTracker.current());
    }
}
