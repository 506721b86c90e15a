// Stand-in for the host mod's ShadowDummyEntity: a kind of mob.
package com.dragonminez.common.init.entities;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class ShadowDummyEntity extends Mob {

    public ShadowDummyEntity(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
