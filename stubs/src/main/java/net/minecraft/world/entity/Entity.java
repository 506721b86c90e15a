// Stand-in for Minecraft's Entity with Forge's capability and persistent-data parts.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    private final UUID uuid;
    private Level level;
    private CompoundTag persistentData = new CompoundTag();
    private List<ICapabilityProvider> providers = List.of();
    private List<Runnable> invalidationListeners = List.of();
    private boolean capsValid = true;
    public final List<String> playedSounds = new ArrayList<>();

    /** Like Forge, capabilities are gathered when the entity is made; providers answer once the event is over. */
    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.providers = event.getProviders();
        this.invalidationListeners = event.getListeners();
    }

    public UUID m_20148_() {
        return uuid;
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Only records the sound's name, ignoring volume and pitch, unlike Minecraft, which plays the
     * sound in the level at the entity's position.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        playedSounds.add(sound.name());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : providers) {
            LazyOptional<T> answer = provider.getCapability(cap, side);
            if (answer.isPresent()) {
                return answer;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capsValid = false;
        invalidationListeners.forEach(Runnable::run);
    }

    public void reviveCaps() {
        capsValid = true;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) {
        this.persistentData = tag;
    }
}
