// Stand-in for Forge's AttachCapabilitiesEvent, posted when an entity is made.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

/**
 * Has no generic type, so every listener gets it, unlike Forge, which delivers it only for the
 * exact type posted.
 */
public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> providers = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public AttachCapabilitiesEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (providers.putIfAbsent(key, provider) != null) {
            throw new IllegalStateException("Duplicate Capability Key: " + key);
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public List<ICapabilityProvider> getProviders() {
        return List.copyOf(providers.values());
    }

    public List<Runnable> getListeners() {
        return listeners;
    }
}
