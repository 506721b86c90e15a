// Stand-in for Minecraft's FormattedCharSequence: one tooltip line's text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {

    @Override
    public String toString() {
        return text;
    }
}
