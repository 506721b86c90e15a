// Stand-in for Forge's NetworkRegistry: builds a SimpleChannel whose client and server must accept its version.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private NetworkRegistry() {
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepts;
        private Predicate<String> serverAccepts;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) {
            this.clientAccepts = accepts;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) {
            this.serverAccepts = accepts;
            return this;
        }

        /**
         * Unlike Forge, checks versions here instead of when a remote side connects, and does not
         * refuse a channel name that is already registered.
         */
        public SimpleChannel simpleChannel() {
            // The integrated client and server run the same build, so both sides report this version.
            if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) {
                throw new IllegalStateException("Channel " + name + " refuses its own version");
            }
            return new SimpleChannel();
        }
    }
}
