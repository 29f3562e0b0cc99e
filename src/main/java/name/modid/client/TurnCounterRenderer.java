/*
 * Draws the battle's turn number, centred under Cobblemon's battle tiles, once the first turn has
 * begun.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shows the current turn number during a battle.
 */
public class TurnCounterRenderer {

    /**
     * Initialize the turn counter renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) ->
                BattleHud.draw(graphics, BattleExtrasConfig::isTurnCounterEnabled, TurnCounterRenderer::render));
        CobblemonBattleInfoClient.LOGGER.debug("Turn counter renderer initialized");
    }

    private static void render(GuiGraphics graphics, ClientBattle battle, float opacity) {
        int turn = BattleMessageSubscriber.getTurn();
        if (turn <= 0) return;
        graphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("hud.battleinfo.turn", turn),
                graphics.guiWidth() / 2, BattleHud.belowTiles(battle), BattleOpacityHelper.applyOpacity(0xFF55FFFF, opacity));
    }
}
