// Stand-in for the host mod's AbstractKiProjectile: a ki blast in flight.
package com.dragonminez.common.init.entities.ki;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractKiProjectile extends Entity {

    protected AbstractKiProjectile(Level level) {
        super(level, UUID.randomUUID());
    }
}
