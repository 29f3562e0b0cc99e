/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.gui.battle.BattleOverlay: the battle HUD. It draws a plain tile (name and HP) for each active Pokémon, the player's side on the left, and its opacity is full during a battle and none outside one. */
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class BattleOverlay {
    public static final int TILE_WIDTH = 140;
    public static final int TILE_HEIGHT = 40;
    public static final int HORIZONTAL_INSET = 12;
    public static final int VERTICAL_INSET = 10;
    public static final int VERTICAL_SPACING = 40;

    public double getOpacityRatio() {
        return CobblemonClient.INSTANCE.getBattle() == null ? 0.0 : 1.0;
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) return;
        int rank = 0;
        for (ActiveClientBattlePokemon active : battle.getSide1().getActiveClientBattlePokemon()) drawTile(graphics, active, true, rank++);
        rank = 0;
        for (ActiveClientBattlePokemon active : battle.getSide2().getActiveClientBattlePokemon()) drawTile(graphics, active, false, rank++);
    }

    private void drawTile(GuiGraphics graphics, ActiveClientBattlePokemon active, boolean left, int rank) {
        ClientBattlePokemon pokemon = active.getBattlePokemon();
        if (pokemon == null) return;
        int x = left ? HORIZONTAL_INSET : graphics.guiWidth() - HORIZONTAL_INSET - TILE_WIDTH;
        int y = VERTICAL_INSET + rank * VERTICAL_SPACING;
        graphics.fill(x, y, x + TILE_WIDTH, y + TILE_HEIGHT, 0xC0303040);
        graphics.drawString(Minecraft.getInstance().font, pokemon.getDisplayName(), x + 4, y + 4, 0xFFFFFF);
        float ratio = pokemon.isHpFlat() ? pokemon.getHpValue() / pokemon.getMaxHp() : pokemon.getHpValue();
        graphics.fill(x + 4, y + 26, x + 4 + (int) ((TILE_WIDTH - 8) * ratio), y + 30, 0xFF40C040);
    }
}
