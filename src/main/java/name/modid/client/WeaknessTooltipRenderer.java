/*
 * While the mouse is over an opponent's battle tile, shows a tooltip with its name and, from
 * TypeChart against its current types (see BattleHud.currentTypes), the attacking types it is weak
 * to (×4, ×2), resists (×0.5, ×0.25) and is immune to. The mouse position is computed as
 * BattleSpeedButton does, and the tooltip is drawn by CustomTooltipRenderer with a border in the
 * hue of the Pokemon's first type.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

import java.util.ArrayList;
import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shows an opponent's weaknesses, resistances and immunities when hovering its battle tile.
 */
public class WeaknessTooltipRenderer {

    /** The tooltip's groups in order, with their colours; the names end the lang keys. */
    private static final String[] GROUPS = {"weak_4", "weak_2", "resist_2", "resist_4", "immune"};
    private static final ChatFormatting[] COLORS = {ChatFormatting.GOLD, ChatFormatting.GREEN, ChatFormatting.GRAY,
            ChatFormatting.DARK_GRAY, ChatFormatting.DARK_GRAY};

    /**
     * Initialize the weakness tooltip renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) ->
                BattleHud.draw(graphics, BattleExtrasConfig::isWeaknessTooltipEnabled, WeaknessTooltipRenderer::render));
        CobblemonBattleInfoClient.LOGGER.debug("Weakness tooltip renderer initialized");
    }

    private static void render(GuiGraphics graphics, ClientBattle battle, float opacity) {
        Minecraft mc = Minecraft.getInstance();
        int mouseX = (int) (mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
        int mouseY = (int) (mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());
        for (BattleHud.Tile tile : BattleHud.tiles(battle)) {
            boolean hovered = mouseX >= tile.x() && mouseX <= tile.x() + BattleOverlay.TILE_WIDTH
                    && mouseY >= tile.y() && mouseY <= tile.y() + BattleOverlay.TILE_HEIGHT;
            if (tile.player() || !hovered) continue;
            List<ElementalType> types = BattleHud.currentTypes(tile.pokemon());
            List<Component> lines = new ArrayList<>();
            lines.add(tile.pokemon().getDisplayName());
            List<List<String>> groups = new ArrayList<>();
            for (String ignored : GROUPS) groups.add(new ArrayList<>());
            for (ElementalType attacker : ElementalTypes.INSTANCE.all()) {
                int group = group(effectiveness(attacker, types));
                if (group >= 0) groups.get(group).add(attacker.getDisplayName().getString());
            }
            for (int group = 0; group < GROUPS.length; group++) {
                if (groups.get(group).isEmpty()) continue;
                lines.add(Component.translatable("hud.battleinfo.weakness." + GROUPS[group], String.join(", ", groups.get(group)))
                        .withStyle(COLORS[group]));
            }
            int border = BattleOpacityHelper.applyOpacity(0xFF000000 | types.get(0).getHue(), opacity);
            CustomTooltipRenderer.renderTooltip(graphics, lines, mouseX, mouseY, border);
        }
    }

    /**
     * How effective an attacking type is against all the defending types together.
     */
    private static float effectiveness(ElementalType attacker, List<ElementalType> types) {
        float multiplier = 1.0f;
        for (ElementalType type : types) {
            multiplier *= TypeChart.getEffectivenessAgainstTypes(attacker.getName(), type.getName(), null);
        }
        return multiplier;
    }

    /**
     * The index in GROUPS of a multiplier: 0 for ×4 or more, 1 for ×2, 2 for ×0.5, 3 for ×0.25 or
     * less, 4 for no effect, -1 for neutral.
     */
    private static int group(float multiplier) {
        if (multiplier == 0) return 4;
        if (multiplier >= 4) return 0;
        if (multiplier >= 2) return 1;
        if (multiplier <= 0.25f) return 3;
        return multiplier < 1 ? 2 : -1;
    }
}
