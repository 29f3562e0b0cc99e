/*
 * Registers the mod's four custom payloads on the mod event bus and gives each its handler. Three
 * go from server to client: the config sync goes into the client's server-config holder, and the
 * team ball data and faint/revive updates go into the client team ball store. The fourth goes from
 * client to server and carries a config change. If the sender holds permission level 3, the server
 * writes both fields into its config, saves the file and re-sends the config to every online
 * player. Each handler defers its work with enqueueWork instead of acting inside the packet
 * callback.
 */
package name.modid.neoforge;

import name.modid.CobblemonBattleExtras;
import name.modid.net.payload.FaintRevivePayload;
import name.modid.net.payload.ServerConfigSyncPayload;
import name.modid.net.payload.TeamBallPayload;
import name.modid.net.payload.UpdateServerConfigPayload;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = CobblemonBattleExtras.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class NeoForgeClientNetworkRegistration {
    
    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Version "1.0" must match on both sides, and the optional registrar lets a peer that
        // lacks these payloads still connect.
        var registrar = event.registrar("1.0").optional();
        
        // Server config sync from server to client
        registrar.playToClient(
            ServerConfigSyncPayload.TYPE,
            ServerConfigSyncPayload.STREAM_CODEC,
            (payload, context) -> {
                // Deferring to enqueueWork moves the state change off the network thread onto the
                // main thread.
                context.enqueueWork(() -> {
                    name.modid.client.ServerConfigHolder.updateFromServer(payload.hideOpponentPokeballTypes(), payload.battleSpeedMultiplier());
                });
            }
        );
        
        // Team ball data from server to client
        registrar.playToClient(
            TeamBallPayload.TYPE,
            TeamBallPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    // UUID.fromString throws on a malformed string, so a bad actor id aborts this
                    // task before any team data is stored.
                    java.util.UUID actorUuid = java.util.UUID.fromString(payload.actorUuid());
                    name.modid.client.net.TeamBallClientData.setTeamData(actorUuid, payload.team());
                });
            }
        );
        
        // Faint/revive update from server to client
        registrar.playToClient(
            FaintRevivePayload.TYPE,
            FaintRevivePayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    java.util.UUID actorUuid = java.util.UUID.fromString(payload.actorUuid());
                    // Only one slot changes per packet: pokemonIndex picks the slot and isFainted
                    // sets or clears its fainted status.
                    name.modid.client.net.TeamBallClientData.updateFaintStatus(
                        actorUuid, 
                        payload.pokemonIndex(), 
                        payload.isFainted()
                    );
                });
            }
        );
        
        // Server config update from client to server (OP only)
        registrar.playToServer(
            UpdateServerConfigPayload.TYPE,
            UpdateServerConfigPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    var player = context.player();
                    // A sender that is not a ServerPlayer is ignored silently, with no change and
                    // no log.
                    if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                        // Level 3 is the vanilla operator level for admin commands. Senders below
                        // it fall through to the warning branch.
                        if (serverPlayer.hasPermissions(3)) {
                            // Save config and sync to all players
                            name.modid.BattleExtrasServerConfig.get().hideOpponentPokeballTypes = payload.hideOpponentPokeballTypes();
                            name.modid.BattleExtrasServerConfig.get().battleSpeedMultiplier = payload.battleSpeedMultiplier();
                            // Both fields are assigned before the save, so the file written to the
                            // server's config folder holds the new values.
                            name.modid.BattleExtrasServerConfig.save(serverPlayer.getServer().getServerDirectory().resolve("config"));
                            // The loop covers the sending operator too, so their client gets back
                            // the values the server now holds.
                            for (var p : serverPlayer.getServer().getPlayerList().getPlayers()) {
                                name.modid.ServerConfigSync.syncToPlayer(p);
                            }
                            name.modid.CobblemonBattleExtras.LOGGER.info("[BattleExtras] {} updated server config: hideOpponentPokeballTypes={}, battleSpeedMultiplier={}", 
                                serverPlayer.getName().getString(), payload.hideOpponentPokeballTypes(), payload.battleSpeedMultiplier());
                        } else {
                            // A denied request leaves the config unchanged and only logs the name
                            // of the player who tried.
                            name.modid.CobblemonBattleExtras.LOGGER.warn("[BattleExtras] {} tried to update server config without permission", serverPlayer.getName().getString());
                        }
                    }
                });
            }
        );
    }
}
