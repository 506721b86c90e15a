// Stand-in for Minecraft's GuiGraphics: a tooltip is "drawn" by printing its lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280245_(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        System.out.println("tooltip at " + mouseX + "," + mouseY + ":");
        for (FormattedCharSequence line : lines) {
            drawn.add(line.toString());
            System.out.println("  | " + line);
        }
    }
}
