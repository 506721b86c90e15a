// Stand-in for Forge's RegisterCapabilitiesEvent, posted on the mod bus at load.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {

    /** The stand-in needs no record of registered types: CapabilityManager.get already gives one Capability per type. */
    public <T> void register(Class<T> type) {
    }
}
