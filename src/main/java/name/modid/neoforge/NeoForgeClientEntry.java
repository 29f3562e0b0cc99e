package name.modid.neoforge;

import name.modid.CobblemonBattleExtras;
import name.modid.client.BattleExtrasConfigScreen;
import name.modid.client.CobblemonBattleExtrasClient;
import name.modid.client.ServerConfigHolder;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge client entry point of Cobblemon Battle Extras, loaded on the client only, after the
 * common one: joins the client features, the config screen and the server settings held for the
 * client to the game's events.
 */
@Mod(value = CobblemonBattleExtras.MOD_ID, dist = Dist.CLIENT)
public class NeoForgeClientEntry {
    /**
     * Called by the loader with this mod's event bus and container.
     */
    public NeoForgeClientEntry(IEventBus modBus, ModContainer container) {
        modBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(CobblemonBattleExtrasClient::init));
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new BattleExtrasConfigScreen(parent));

        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> CobblemonBattleExtrasClient.onClientTick());
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> ServerConfigHolder.reset());
    }
}
