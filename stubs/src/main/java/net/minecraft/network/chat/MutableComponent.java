// Stand-in for Minecraft's MutableComponent: plain text; its colour is not kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * Ignores the style; Minecraft's applies it to this component.
     */
    public MutableComponent m_130940_(ChatFormatting style) {
        return this;
    }

    @Override
    public FormattedCharSequence m_7532_() {
        return new FormattedCharSequence(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
