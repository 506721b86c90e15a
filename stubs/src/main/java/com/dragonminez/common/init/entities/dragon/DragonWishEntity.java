// Stand-in for the host mod's DragonWishEntity: a kind of mob.
package com.dragonminez.common.init.entities.dragon;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DragonWishEntity extends Mob {

    public DragonWishEntity(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
