// Stand-in for Forge's ModLoadingContext: keeps the configs that mods register for the loader.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** File name (e.g. "modid-server.toml") to spec, for SERVER configs. */
    public final Map<String, ForgeConfigSpec> serverConfigs = new LinkedHashMap<>();
    public String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        serverConfigs.put(activeModId + "-" + type.name().toLowerCase() + ".toml", spec);
    }
}
