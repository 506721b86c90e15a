// Stand-in for Minecraft's Direction: the side argument of Forge's capability lookup.
package net.minecraft.core;

public enum Direction {
    UP,
    DOWN
}
