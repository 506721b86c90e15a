// Stand-in for the host mod's MastersEntity: a kind of mob.
package com.dragonminez.common.init.entities;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MastersEntity extends Mob {

    public MastersEntity(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
