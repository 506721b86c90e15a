// Stand-in for Minecraft's Player: game mode and the messages it is shown, kept and printed.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final String name;
    public boolean creative;
    public boolean spectator;
    public final List<String> actionBar = new ArrayList<>();
    public final List<String> chat = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) {
        super(level, uuid, 20.0F);
        this.name = name;
    }

    public boolean m_7500_() {
        return creative;
    }

    public boolean m_5833_() {
        return spectator;
    }

    /**
     * Stores and prints the text, unlike Minecraft's ServerPlayer, which sends it to the player's
     * client.
     */
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message.toString());
        System.out.println("[" + name + (actionBar ? " action bar] " : " chat] ") + message);
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }
}
