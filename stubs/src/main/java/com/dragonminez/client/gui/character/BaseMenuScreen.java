// Stand-in for the host mod's BaseMenuScreen: a menu screen of a fixed UI height.
package com.dragonminez.client.gui.character;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class BaseMenuScreen {
    protected final Component title;
    protected final Font font = new Font();

    public BaseMenuScreen(Component title) {
        this.title = title;
    }

    public int getUiHeight() {
        return 200;
    }
}
