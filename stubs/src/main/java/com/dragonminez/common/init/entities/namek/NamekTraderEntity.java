// Stand-in for the host mod's NamekTraderEntity: a kind of mob.
package com.dragonminez.common.init.entities.namek;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class NamekTraderEntity extends Mob {

    public NamekTraderEntity(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
