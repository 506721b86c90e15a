// Stand-in for Minecraft's Villager: a kind of mob.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Villager extends Mob {

    public Villager(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
