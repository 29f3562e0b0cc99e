/*
 * Draws the current weather and terrain, centred under Cobblemon's battle tiles below the turn
 * counter's line, each only while there is one.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shows the weather and terrain during a battle.
 */
public class WeatherTerrainRenderer {

    /**
     * Initialize the weather and terrain renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) ->
                BattleHud.draw(graphics, BattleExtrasConfig::isWeatherTerrainEnabled, WeatherTerrainRenderer::render));
        CobblemonBattleInfoClient.LOGGER.debug("Weather and terrain renderer initialized");
    }

    private static void render(GuiGraphics graphics, ClientBattle battle, float opacity) {
        int y = BattleHud.belowTiles(battle) + BattleHud.LINE_HEIGHT;
        String[][] shown = {{"weather", BattleMessageSubscriber.getCurrentWeather()}, {"terrain", BattleMessageSubscriber.getCurrentTerrain()}};
        for (String[] kind : shown) {
            if (kind[1].isEmpty()) continue;
            graphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("hud.battleinfo." + kind[0] + "." + kind[1]),
                    graphics.guiWidth() / 2, y, BattleOpacityHelper.applyOpacity(0xFFAADDFF, opacity));
            y += BattleHud.LINE_HEIGHT;
        }
    }
}
