// Stand-in for Forge's NetworkEvent.Context: the stand-in delivers on the main thread, so work runs at once.
package net.minecraftforge.network;

public class NetworkEvent {

    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
