/*
 * Holds the server-synced settings as static client state. updateFromServer stores the values and
 * marks the client as connected to a server running this mod, reset returns every field to its
 * default, and the getters expose the values to renderers such as the speed button tooltip.
 * canEditServerConfig decides edit rights from live client state instead of the stored fields.
 */
package name.modid.client;

import net.minecraft.client.Minecraft;

/**
 * Client-side holder for server configuration synced from the server.
 * This allows the client to know what features are enabled on the server.
 */
public class ServerConfigHolder {

    private static boolean hideOpponentPokeballTypes = false;
    /**
     * Defaults to 1.0, so before any sync the speed button tooltip reports 1x.
     */
    private static float battleSpeedMultiplier = 1.0f;
    private static boolean isOnServer = false;
    private static int playerPermissionLevel = 0;

    /**
     * Updates the server config from a sync packet.
     */
    public static void updateFromServer(boolean hideOpponentPokeballTypes, float battleSpeedMultiplier) {
        ServerConfigHolder.hideOpponentPokeballTypes = hideOpponentPokeballTypes;
        ServerConfigHolder.battleSpeedMultiplier = battleSpeedMultiplier;
        // Only a sync sets this flag, and it stays true until reset is called.
        ServerConfigHolder.isOnServer = true;
    }

    /**
     * Updates the player's permission level on the server.
     */
    public static void updatePermissionLevel(int level) {
        playerPermissionLevel = level;
    }

    /**
     * Returns true if the opponent's Pokeball types should be hidden.
     * This is only true when the server has sent the setting enabled.
     */
    public static boolean hideOpponentPokeballTypes() {
        return hideOpponentPokeballTypes;
    }

    /**
     * Returns the server's battle speed multiplier.
     */
    public static float getBattleSpeedMultiplier() {
        return battleSpeedMultiplier;
    }

    /**
     * Returns true if we're currently connected to a server with this mod.
     */
    public static boolean isOnServer() {
        return isOnServer;
    }

    /**
     * Returns true if the player can edit server config.
     * This is true for singleplayer (integrated server) or if the player
     * has permission level 3+ on a dedicated server.
     */
    public static boolean canEditServerConfig() {
        Minecraft mc = Minecraft.getInstance();

        // In singleplayer (integrated server), always allow editing
        if (mc.hasSingleplayerServer()) {
            return true;
        }

        // On dedicated server, check permission level
        if (mc.player != null) {
            return mc.player.hasPermissions(3);
        }

        return false;
    }

    /**
     * Resets the server config to its defaults.
     */
    public static void reset() {
        hideOpponentPokeballTypes = false;
        battleSpeedMultiplier = 1.0f;
        isOnServer = false;
        playerPermissionLevel = 0;
    }
}
