// Stand-in for Minecraft's Component: plain text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    FormattedCharSequence m_7532_();
}
