// Stand-in for Minecraft's Monster: a kind of mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob {

    public Monster(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
