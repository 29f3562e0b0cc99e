/*
 * Draws each active Pokemon's non-zero stat stages (e.g. "ATK +2", "SPE -1"), one a line beside its
 * battle tile below its type icons; raised stages green, lowered ones red.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;

import java.util.Map;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shows the stat stages of each active Pokemon during a battle.
 */
public class StatStageRenderer {

    /**
     * Initialize the stat stage renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) ->
                BattleHud.draw(graphics, BattleExtrasConfig::isStatStagesEnabled, StatStageRenderer::render));
        CobblemonBattleInfoClient.LOGGER.debug("Stat stage renderer initialized");
    }

    private static void render(GuiGraphics graphics, ClientBattle battle, float opacity) {
        Font font = Minecraft.getInstance().font;
        for (BattleHud.Tile tile : BattleHud.tiles(battle)) {
            int y = tile.y() + BattleHud.ICON_SIZE + 2 * BattleHud.GAP;
            for (Map.Entry<String, Integer> stage : BattleMessageSubscriber.getStatStagesForPokemon(tile.side(), tile.name()).entrySet()) {
                int value = stage.getValue();
                String text = Component.translatable("hud.battleinfo.stat." + stage.getKey().toLowerCase()).getString()
                        + (value > 0 ? " +" : " ") + value;
                int color = value > 0 ? 0xFF55FF55 : 0xFFFF5555;
                graphics.drawString(font, text, tile.besideX(font.width(text)), y, BattleOpacityHelper.applyOpacity(color, opacity));
                y += BattleHud.LINE_HEIGHT;
            }
        }
    }
}
