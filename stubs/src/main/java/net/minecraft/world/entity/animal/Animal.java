// Stand-in for Minecraft's Animal: a kind of mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Animal extends Mob {

    public Animal(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
