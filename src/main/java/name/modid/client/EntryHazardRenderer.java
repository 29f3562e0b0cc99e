/*
 * Draws the entry hazards on each side of the field with their layers (e.g. "Spikes ×2"), one a
 * line under that side's battle tiles: the player's on the left, the opponent's on the right.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

import java.util.Map;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shows the entry hazards on each side during a battle.
 */
public class EntryHazardRenderer {

    /**
     * Initialize the entry hazard renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) ->
                BattleHud.draw(graphics, BattleExtrasConfig::isEntryHazardsEnabled, EntryHazardRenderer::render));
        CobblemonBattleInfoClient.LOGGER.debug("Entry hazard renderer initialized");
    }

    private static void render(GuiGraphics graphics, ClientBattle battle, float opacity) {
        Font font = Minecraft.getInstance().font;
        for (String side : new String[]{"player", "opponent"}) {
            int y = BattleHud.belowTiles(battle);
            for (Map.Entry<String, Integer> hazard : BattleMessageSubscriber.getHazards(side).entrySet()) {
                Component text = Component.translatable("hud.battleinfo.hazard." + hazard.getKey());
                if (hazard.getValue() > 1) text = Component.translatable("hud.battleinfo.hazard.layers", text, hazard.getValue());
                int x = side.equals("player") ? BattleOverlay.HORIZONTAL_INSET
                        : graphics.guiWidth() - BattleOverlay.HORIZONTAL_INSET - font.width(text);
                graphics.drawString(font, text, x, y, BattleOpacityHelper.applyOpacity(0xFFFFAA55, opacity));
                y += BattleHud.LINE_HEIGHT;
            }
        }
    }
}
