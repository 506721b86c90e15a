// Stand-in for the host mod's CharacterStatsScreen: a summary tooltip over the title, then one for the hovered stat row.
package com.dragonminez.client.gui.character;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class CharacterStatsScreen extends BaseMenuScreen {
    private static final String[] ROWS = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    public CharacterStatsScreen() {
        super(Component.m_237113_("Stats"));
    }

    /** Rows are 12 px apart from getUiHeight() / 2 - 3, labels and values from x 20 to 120. */
    public void renderStatsInfo(GuiGraphics graphics, int mouseX, int mouseY) {
        int top = getUiHeight() / 2 - 3;
        var player = Minecraft.m_91087_().f_91074_;
        int total = StatsProvider.get(StatsCapability.INSTANCE, player).map(data -> data.getStats().getTotalStats()).orElse(0);
        if (mouseY < top) {
            graphics.m_280245_(font, List.of(Component.m_237113_("Total stats: " + total).m_7532_()), mouseX, mouseY);
            return;
        }
        int row = (mouseY - top) / 12;
        if (mouseX < 20 || mouseX > 120 || row >= ROWS.length) {
            return;
        }
        List<FormattedCharSequence> lines = new ArrayList<>();
        lines.add(Component.m_237113_(ROWS[row]).m_7532_());
        graphics.m_280245_(font, lines, mouseX, mouseY);
    }
}
