// Stand-in for the host mod's StatsData: a player's stats, resources and the TP prices of stat points.
package com.dragonminez.common.stats;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.events.DMZEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class StatsData {
    private static final String[] KEYS = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    private Stats stats = new Stats();
    private Player player;
    private Resources resources = new Resources(0, 0, 0);
    private final Status status = new Status();
    private final Skills skills = new Skills();

    public StatsData(Player player) {
        this.player = player;
        this.resources.setPlayer(player);
    }

    public Stats getStats() {
        return stats;
    }

    public Status getStatus() {
        return status;
    }

    public Skills getSkills() {
        return skills;
    }

    public Resources getResources() {
        return resources;
    }

    public int getMaxStamina() {
        return 100 + stats.getResistance() * 5;
    }

    public float getMaxHealth() {
        return 20.0F + stats.getVitality() * 2.0F;
    }

    public int getMaxEnergy() {
        return 100 + stats.getEnergy() * 5;
    }

    /** The host's price of one point when the total of all stats is totalStats. */
    public int getSingleStatCost(int totalStats) {
        return 10 + totalStats / 2;
    }

    public int calculateRecursiveCost(int statsToAdd, int maxStats) {
        int cost = 0;
        for (int i = 0; i < statsToAdd && stats.getTotalStats() + i < maxStats * 6; i++) {
            cost += getSingleStatCost(stats.getTotalStats() + i);
        }
        return cost;
    }

    public int calculateStatIncrease(int maxStatsToAdd, int availableTPs, int maxStats) {
        int added = 0;
        int cost = 0;
        while (added < maxStatsToAdd && stats.getTotalStats() + added < maxStats * 6) {
            cost += getSingleStatCost(stats.getTotalStats() + added);
            if (cost > availableTPs) {
                break;
            }
            added++;
        }
        return added;
    }

    /** The stats screen's buy button: as many of the wanted points as the TP pays for. Returns the points bought. */
    public int buyStat(String key, int wanted) {
        int maxStats = ConfigManager.getServerConfig().getGameplay().getMaxStatValue();
        int points = calculateStatIncrease(wanted, resources.getTrainingPoints(), maxStats);
        int cost = calculateRecursiveCost(points, maxStats);
        if (points <= 0 || cost > resources.getTrainingPoints()) {
            return 0;
        }
        resources.setTrainingPoints(resources.getTrainingPoints() - cost);
        stats.addStat(key, points);
        return points;
    }

    /** Every TP grant of the host: posts TPGainEvent and adds the gain it leaves, unless canceled. */
    public void addTrainingPoints(int gain) {
        DMZEvent.TPGainEvent event = new DMZEvent.TPGainEvent(player, gain);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            resources.setTrainingPoints(resources.getTrainingPoints() + event.getTpGain());
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        int[] values = {stats.getStrength(), stats.getStrikePower(), stats.getResistance(), stats.getVitality(), stats.getKiPower(), stats.getEnergy()};
        for (int i = 0; i < KEYS.length; i++) {
            tag.m_128405_(KEYS[i], values[i]);
        }
        tag.m_128405_("stamina", resources.getCurrentStamina());
        tag.m_128405_("energy", resources.getCurrentEnergy());
        tag.m_128405_("tps", resources.getTrainingPoints());
        tag.m_128379_("created", status.isHasCreatedCharacter());
        tag.m_128379_("alive", status.isAlive());
        return tag;
    }

    /** Builds Stats and Resources anew from the tag; the new Resources has no player bound. */
    public void load(CompoundTag tag) {
        stats = new Stats();
        for (String key : KEYS) {
            stats.addStat(key, tag.m_128451_(key));
        }
        resources = new Resources(tag.m_128451_("stamina"), tag.m_128451_("energy"), tag.m_128451_("tps"));
        status.setHasCreatedCharacter(tag.m_128471_("created"));
        status.setAlive(tag.m_128471_("alive"));
    }

    public void copyFrom(StatsData other) {
        load(other.save());
    }
}
