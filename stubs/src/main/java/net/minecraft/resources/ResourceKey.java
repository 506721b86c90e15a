// Stand-in for Minecraft's ResourceKey: a typed name, such as a dimension's.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
