/*
 * Adds practice-XP progress to the stat tooltip on the character stats screen. It intercepts the
 * second renderTooltip call in renderStatsInfo, works out which stat row the mouse is over from
 * fixed screen coordinates, lets OrganicProgressionTooltip append lines for that stat, and then
 * draws the tooltip itself.
 */
package com.norlevex.dmzorganicprogression.mixin.client;

import com.dragonminez.client.gui.character.BaseMenuScreen;
import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.norlevex.dmzorganicprogression.client.OrganicProgressionTooltip;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(CharacterStatsScreen.class)
public abstract class CharacterStatsScreenMixin extends BaseMenuScreen {

    protected CharacterStatsScreenMixin(Component title) {
        super(title);
    }

    @Redirect(
            method = "renderStatsInfo",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;renderTooltip(Lnet/minecraft/client/gui/Font;Ljava/util/List;II)V",
                    ordinal = 1,
                    remap = true
            ),
            remap = false
    )
    private void dmzorganicprogression$appendOrganicProgression(GuiGraphics graphics, Font font, List<FormattedCharSequence> tooltip, int mouseX, int mouseY) {
        // When the mouse is over no stat row, the tooltip list is passed through untouched.
        PracticeStat hoveredStat = dmzorganicprogression$getHoveredStat(mouseX, mouseY, font);
        if (hoveredStat != null) {
            OrganicProgressionTooltip.appendStatProgress(font, tooltip, hoveredStat);
        }

        // The redirect replaces the original draw call, so the tooltip must be drawn here or it
        // would not appear at all.
        graphics.m_280245_(font, tooltip, mouseX, mouseY);
    }

    /**
     * Hit-tests the stat column: x must lie between 42 and 67. Rows start at getUiHeight()/2 - 3
     * and are 12 pixels apart, in PracticeStat declaration order. For example, with a UI height of
     * 200 the first row starts at 97 and the second at 109. If a row's height span reaches the
     * next row, the earlier stat wins.
     */
    private PracticeStat dmzorganicprogression$getHoveredStat(int mouseX, int mouseY, Font font) {
        if (mouseX < 42 || mouseX > 67) {
            return null;
        }

        int statY = this.getUiHeight() / 2 - 3;
        PracticeStat[] stats = PracticeStat.values();
        for (int i = 0; i < stats.length; i++) {
            int yPos = statY + (i * 12);
            if (mouseY >= yPos && mouseY <= yPos + font.f_92710_) {
                return stats[i];
            }
        }

        return null;
    }
}
