// Stand-in for the host mod's ComboManager: a hit within a second of the player's previous hit continues a combo.
package com.dragonminez.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ComboManager {
    private static final long COMBO_WINDOW_MS = 1000L;
    private static final Map<UUID, Long> LAST_HIT = new HashMap<>();

    private ComboManager() {
    }

    public static boolean isNextHitCombo(UUID player) {
        long now = System.currentTimeMillis();
        Long last = LAST_HIT.put(player, now);
        return last != null && now - last <= COMBO_WINDOW_MS;
    }
}
