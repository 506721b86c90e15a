// Stand-in for Forge's ServerStoppedEvent: posted once the server has stopped, as when a single-player world is left.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
