/*
 * Checks how the mod reshapes training points. TP from natural combat is scaled and rounded, while
 * command, quest and wish TP stay exact, and canceled or non-positive gains pass unchanged. Manual
 * stat prices are scaled and rounded up, saturate at Integer.MAX_VALUE, or become unaffordable
 * when purchases are off. Spending stamina or energy trains RES and ENE, and this still works
 * after the host loads or copies its stats.
 */
package com.norlevex.dmzorganicprogression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.quest.rewards.TPSReward;
import com.dragonminez.common.stats.Resources;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.wish.wishes.TPSWish;
import com.dragonminez.server.commands.PointsCommand;
import com.norlevex.dmzorganicprogression.event.OrganicProgressionEvents;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

import standin.Host;

class TrainingPointsTest extends HostTestBase {

    private static int tp(ServerPlayer player) {
        return stats(player).getResources().getTrainingPoints();
    }

    @Test
    void combatTpIsScaledAndCommandQuestAndWishTpStayExact() {
        config("[trainingPoints]\nnaturalCombatTpMultiplier = 0.25\n");
        ServerPlayer player = newPlayer();
        Monster monster = new Monster(Host.OVERWORLD, 30.0F);

        // Each combat gain is scaled by 0.25 on its own: 3 from the first hit, 3 plus 1 from the
        // killing hit, then 1 each from the dummy's hit and punch-machine gains, 9 in all.
        Host.meleeHit(player, monster, 20.0F);
        assertEquals(3, tp(player), "hit TP 10 at 0.25 rounds 2.5 up");
        Host.meleeHit(player, monster, 20.0F);
        assertEquals(7, tp(player), "another hit, and the kill's 5 TP gives 1");
        Host.meleeHit(player, new ShadowDummyEntity(Host.OVERWORLD, 100.0F), 2.0F);
        assertEquals(9, tp(player), "hit TP 1 stays 1, punch-machine TP 2 gives 1");

        // The three 7 TP grants add 21 unscaled, giving 30, and none leaves its source set
        // afterwards.
        assertEquals(1, PointsCommand.addPoints(new CommandSourceStack(), List.of(player), 7));
        new TPSReward(7).giveReward(player);
        new TPSWish(7).grant(player);
        assertEquals(30, tp(player));
        assertEquals(TPSource.UNKNOWN, TPSourceTracker.current(), "no source outlives its call");
    }

    @Test
    void aZeroMultiplierRemovesCombatTpAndCanceledOrNonPositiveGainsAreLeftAlone() {
        config("[trainingPoints]\nnaturalCombatTpMultiplier = 0.0\n");
        ServerPlayer player = newPlayer();
        Host.meleeHit(player, new Monster(Host.OVERWORLD, 100.0F), 20.0F);
        assertEquals(0, tp(player));

        DMZEvent.TPGainEvent canceled = new DMZEvent.TPGainEvent(player, 10);
        canceled.setCanceled(true);
        DMZEvent.TPGainEvent negative = new DMZEvent.TPGainEvent(player, -4);
        // Even under the combat source, the canceled gain and the negative one keep their amounts.
        TPSourceTracker.runWithSource(TPSource.COMBAT_HIT, () -> {
            OrganicProgressionEvents.onTpGain(canceled);
            OrganicProgressionEvents.onTpGain(negative);
        });
        assertEquals(10, canceled.getTpGain());
        assertEquals(-4, negative.getTpGain());
    }

    @Test
    void manualPurchasePricesAreScaledRoundedUpAndSummedByTheModsLoops() {
        config("[trainingPoints]\nattributeTpCostMultiplier = 1.5\n");
        StatsData data = stats(newPlayer());
        // The host prices points at 10, 10, 11, 11, ... for totals 0, 1, 2, 3.
        assertEquals(15, data.getSingleStatCost(0));
        assertEquals(17, data.getSingleStatCost(3), "16.5 rounds up");
        assertEquals(47, data.calculateRecursiveCost(3, 1000));
        assertEquals(3, data.calculateStatIncrease(10, 47, 1000));
        assertEquals(2, data.calculateStatIncrease(10, 46, 1000));

        data.getResources().setTrainingPoints(100);
        assertEquals(3, data.buyStat("STR", 3));
        assertEquals(53, data.getResources().getTrainingPoints());

        // STR 3 and SKP 2 make a total of 5, so with a max of 1 only one point up to total 6
        // remains, priced 12 × 1.5 = 18.
        data.getStats().addStat("SKP", 2);
        assertEquals(18, data.calculateRecursiveCost(10, 1), "no cost past maxStats * 6 = 6 total");
        assertEquals(1, data.calculateStatIncrease(10, 1000, 1));

        // A price this large would overflow an int, so the single price and the summed cost both
        // saturate at Integer.MAX_VALUE.
        config("[trainingPoints]\nattributeTpCostMultiplier = 1.0e300\n");
        assertEquals(Integer.MAX_VALUE, data.getSingleStatCost(0));
        assertEquals(Integer.MAX_VALUE, data.calculateRecursiveCost(2, 1000));
    }

    @Test
    void withManualPurchasesOffNothingIsAffordable() {
        // With purchases off every single price is Integer.MAX_VALUE, zero points still cost 0,
        // and nothing is bought or spent.
        config("[trainingPoints]\nmanualAttributeTpPurchasesEnabled = false\n");
        StatsData data = stats(newPlayer());
        data.getResources().setTrainingPoints(1000);
        assertEquals(Integer.MAX_VALUE, data.getSingleStatCost(0));
        assertEquals(0, data.calculateRecursiveCost(0, 1000));
        assertEquals(Integer.MAX_VALUE, data.calculateRecursiveCost(1, 1000));
        assertEquals(0, data.calculateStatIncrease(5, 1000, 1000));
        assertEquals(0, data.buyStat("STR", 1));
        assertEquals(1000, data.getResources().getTrainingPoints());
    }

    @Test
    void spendingStaminaAndEnergyTrainsResAndEneOnceAndGainsGiveNothing() {
        // Only drops count. Setting stamina to 50 and removing 20 spend 50 and 20, and 10 % of
        // each doubled gives 14. The later add and raise give nothing, and energy's drop to 75
        // gives 2.5 × 2 = 5.
        ServerPlayer player = newPlayer();
        Resources resources = stats(player).getResources();
        resources.setCurrentStamina(50);
        resources.removeStamina(20);
        resources.addStamina(30);
        resources.setCurrentStamina(90);
        resources.setCurrentEnergy(75);
        resources.setCurrentEnergy(100);

        assertEquals(14.0D, xp(player, PracticeStat.RES), 1e-9, "10 % of 50 and of 20, times 2");
        assertEquals(5.0D, xp(player, PracticeStat.ENE), 1e-9);
    }

    @Test
    void spendingStillCountsAfterTheHostLoadsOrCopiesItsStats() {
        // Tracking stays with this player after load and after copyFrom another player's stats:
        // the 10-stamina spend and the drop to 90 energy each give 1 × 2 = 2.
        ServerPlayer player = newPlayer();
        StatsData data = stats(player);
        data.load(data.save());
        data.getResources().removeStamina(10);
        data.copyFrom(stats(newPlayer()));
        data.getResources().setCurrentEnergy(90);

        assertEquals(2.0D, xp(player, PracticeStat.RES), 1e-9);
        assertEquals(2.0D, xp(player, PracticeStat.ENE), 1e-9);
    }
}
