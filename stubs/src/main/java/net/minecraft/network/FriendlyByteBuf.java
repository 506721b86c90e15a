// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer written then read in order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(64);

    public FriendlyByteBuf() {
    }

    public FriendlyByteBuf(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    public void writeDouble(double value) {
        if (buffer.remaining() < Double.BYTES) {
            buffer = ByteBuffer.allocate(buffer.capacity() * 2).put(buffer.flip());
        }
        buffer.putDouble(value);
    }

    /**
     * Reads share the write position, unlike Minecraft's separate reader and writer indexes.
     */
    public double readDouble() {
        return buffer.getDouble();
    }

    public byte[] array() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
