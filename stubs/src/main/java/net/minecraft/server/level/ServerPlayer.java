// Stand-in for Minecraft's ServerPlayer: the server's copy of a player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    public ServerPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
