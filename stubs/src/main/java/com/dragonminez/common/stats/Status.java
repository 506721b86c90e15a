// Stand-in for the host mod's Status: whether the character is created and alive.
package com.dragonminez.common.stats;

public class Status {
    private boolean hasCreatedCharacter;
    private boolean alive = true;

    public boolean isHasCreatedCharacter() {
        return hasCreatedCharacter;
    }

    public void setHasCreatedCharacter(boolean hasCreatedCharacter) {
        this.hasCreatedCharacter = hasCreatedCharacter;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
