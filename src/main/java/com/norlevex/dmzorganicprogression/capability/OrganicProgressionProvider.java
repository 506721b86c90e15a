package com.norlevex.dmzorganicprogression.capability;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to each player by OrganicProgressionCapability. Answers only INSTANCE, with its own
 * data, until invalidate() empties the answer.
 */
public class OrganicProgressionProvider implements ICapabilityProvider {
    private final OrganicProgressionData data = new OrganicProgressionData();
    private final LazyOptional<OrganicProgressionData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return OrganicProgressionCapability.INSTANCE.orEmpty(cap, optional);
    }

    public void invalidate() {
        optional.invalidate();
    }
}
