package name.modid;

import name.modid.client.BattleExtrasConfigScreen;
import name.modid.client.CobblemonBattleExtrasClient;
import name.modid.client.ServerConfigHolder;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

/**
 * NeoForge entry point of Cobblemon Battle Extras: joins the client features, the config screen
 * and the server config to the game's events.
 */
@Mod(CobblemonBattleExtras.MOD_ID)
public class CobblemonBattleExtras {
    /**
     * The mod id, as in neoforge.mods.toml.
     */
    public static final String MOD_ID = "cobblemon_battle_extras";

    /**
     * Logger of the NeoForge side of the mod.
     */
    public static final Logger LOGGER = CobblemonBattleInfo.LOGGER;

    /**
     * Called by the loader with this mod's event bus and container.
     */
    public CobblemonBattleExtras(IEventBus modBus, ModContainer container) {
        modBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(CobblemonBattleExtrasClient::init));
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new BattleExtrasConfigScreen(parent));

        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> CobblemonBattleExtrasClient.onClientTick());
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> ServerConfigHolder.reset());
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class,
                event -> BattleExtrasServerConfig.load(event.getServer().getServerDirectory().resolve("config")));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerConfigSync.syncToPlayer(player);
            }
        });

        LOGGER.info("Cobblemon Battle Extras constructed");
    }
}
