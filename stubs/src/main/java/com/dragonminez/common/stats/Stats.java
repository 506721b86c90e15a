// Stand-in for the host mod's Stats: the six stat values.
package com.dragonminez.common.stats;

public class Stats {
    private int strength;
    private int strikePower;
    private int resistance;
    private int vitality;
    private int kiPower;
    private int energy;

    public int getStrength() {
        return strength;
    }

    public int getStrikePower() {
        return strikePower;
    }

    public int getResistance() {
        return resistance;
    }

    public int getVitality() {
        return vitality;
    }

    public int getKiPower() {
        return kiPower;
    }

    public int getEnergy() {
        return energy;
    }

    public int getTotalStats() {
        return strength + strikePower + resistance + vitality + kiPower + energy;
    }

    public void addStat(String key, int amount) {
        switch (key) {
            case "STR" -> strength += amount;
            case "SKP" -> strikePower += amount;
            case "RES" -> addResistance(amount);
            case "VIT" -> addVitality(amount);
            case "PWR" -> kiPower += amount;
            case "ENE" -> addEnergy(amount);
            default -> throw new IllegalArgumentException("Unknown stat " + key);
        }
    }

    public void addResistance(int amount) {
        resistance += amount;
    }

    public void addVitality(int amount) {
        vitality += amount;
    }

    public void addEnergy(int amount) {
        energy += amount;
    }
}
