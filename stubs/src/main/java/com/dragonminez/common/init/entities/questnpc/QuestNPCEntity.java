// Stand-in for the host mod's QuestNPCEntity: a kind of mob.
package com.dragonminez.common.init.entities.questnpc;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class QuestNPCEntity extends Mob {

    public QuestNPCEntity(Level level, float maxHealth) {
        super(level, maxHealth);
    }
}
