/*
 * Mod entry point that Forge builds from the @Mod annotation; its constructor registers the SERVER
 * config spec and sets up the mod's network channel.
 */
package com.norlevex.dmzorganicprogression;

import com.norlevex.dmzorganicprogression.config.OrganicProgressionConfig;
import com.norlevex.dmzorganicprogression.network.OrganicProgressionNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(DMZOrganicProgression.MOD_ID)
public class DMZOrganicProgression {
    /**
     * Also the namespace of the capability ID and the prefix of the persisted backup key.
     */
    public static final String MOD_ID = "dmzorganicprogression";

    public DMZOrganicProgression() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, OrganicProgressionConfig.SPEC);
        OrganicProgressionNetwork.register();
    }
}
