// Stand-in for the host mod's ConfigManager: only the max stat value.
package com.dragonminez.common.config;

public final class ConfigManager {
    private static final ServerConfig SERVER = new ServerConfig();

    private ConfigManager() {
    }

    public static ServerConfig getServerConfig() {
        return SERVER;
    }

    public static class ServerConfig {
        private final Gameplay gameplay = new Gameplay();

        public Gameplay getGameplay() {
            return gameplay;
        }
    }

    public static class Gameplay {
        private int maxStatValue = 1000;

        public int getMaxStatValue() {
            return maxStatValue;
        }

        public void setMaxStatValue(int maxStatValue) {
            this.maxStatValue = maxStatValue;
        }
    }
}
