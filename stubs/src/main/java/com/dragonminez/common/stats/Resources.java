// Stand-in for the host mod's Resources: current stamina and energy, and training points.
package com.dragonminez.common.stats;

import net.minecraft.world.entity.player.Player;

public class Resources {
    private int currentStamina;
    private int currentEnergy;
    private int trainingPoints;
    private Player player;

    public Resources(int currentStamina, int currentEnergy, int trainingPoints) {
        this.currentStamina = currentStamina;
        this.currentEnergy = currentEnergy;
        this.trainingPoints = trainingPoints;
    }

    public int getCurrentStamina() {
        return currentStamina;
    }

    public void setCurrentStamina(int stamina) {
        this.currentStamina = Math.max(0, stamina);
    }

    public void removeStamina(int amount) {
        setCurrentStamina(currentStamina - amount);
    }

    public void addStamina(int amount) {
        currentStamina += amount;
    }

    public int getCurrentEnergy() {
        return currentEnergy;
    }

    public void setCurrentEnergy(int energy) {
        this.currentEnergy = Math.max(0, energy);
    }

    public void addEnergy(int amount) {
        currentEnergy += amount;
    }

    public int getTrainingPoints() {
        return trainingPoints;
    }

    public void setTrainingPoints(int trainingPoints) {
        this.trainingPoints = trainingPoints;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
