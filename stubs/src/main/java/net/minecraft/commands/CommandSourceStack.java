// Stand-in for Minecraft's CommandSourceStack: who ran a command.
package net.minecraft.commands;

public class CommandSourceStack {
}
