// Stand-in for the host mod's OtherworldDimension: the key of the dimension of the dead.
package com.dragonminez.server.world.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class OtherworldDimension {
    public static final ResourceKey<Level> OTHERWORLD_KEY = new ResourceKey<>(new ResourceLocation("dragonminez", "otherworld"));

    private OtherworldDimension() {
    }
}
