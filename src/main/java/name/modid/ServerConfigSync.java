/*
 * Builds a config payload from the server settings, sends it to one player, and logs the sent
 * values at debug level.
 */
package name.modid;

import name.modid.net.NetworkRegistration;
import name.modid.net.payload.ServerConfigSyncPayload;

import net.minecraft.server.level.ServerPlayer;

/**
 * Syncs server config to clients.
 */
public class ServerConfigSync {
    
    /**
     * Send server config to a specific player.
     */
    public static void syncToPlayer(ServerPlayer player) {
        boolean hideOpponentBalls = BattleExtrasServerConfig.hideOpponentPokeballTypes();
        // Read through the clamping accessor, so the client gets a speed between 0.5 and 4.0; the
        // first call may also load the config file.
        float battleSpeed = BattleExtrasServerConfig.getBattleSpeedMultiplier();
        
        ServerConfigSyncPayload payload = new ServerConfigSyncPayload(hideOpponentBalls, battleSpeed);
        
        NetworkRegistration.sendToPlayer(player, payload);
        
        CobblemonBattleInfo.LOGGER.debug("[BattleExtras] Synced server config to player {}: hideOpponentBalls={}, battleSpeed={}", 
                player.getName().getString(), hideOpponentBalls, battleSpeed);
    }
}
