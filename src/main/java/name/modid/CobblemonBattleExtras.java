package name.modid;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

/**
 * NeoForge entry point of Cobblemon Battle Extras on both sides: joins the server config and its
 * sync to the game's events. It names no client class, so a dedicated server loads it; the client's
 * part is NeoForgeClientEntry.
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
     * Called by the loader.
     */
    public CobblemonBattleExtras() {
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
