// Stand-in for Forge's Capability: a named key for data attached to entities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public class Capability<T> {
    Capability() {
    }

    @SuppressWarnings("unchecked")
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> instance) {
        return this == toCheck ? (LazyOptional<R>) instance : LazyOptional.empty();
    }
}
