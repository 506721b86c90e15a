// Stand-in for the host mod's NamekVillagerEntity: a kind of mob.
package com.dragonminez.common.init.entities.namek;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class NamekVillagerEntity extends Mob {

    public NamekVillagerEntity(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
