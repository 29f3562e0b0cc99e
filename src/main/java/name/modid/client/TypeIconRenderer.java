/*
 * Draws the current types of each active Pokemon (see BattleHud.currentTypes) as Cobblemon's type
 * icons in a row beside its battle tile, on the side facing the middle of the screen.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shows the type icons of each active Pokemon during a battle.
 */
public class TypeIconRenderer {

    private static final ResourceLocation TYPES = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types.png");

    /** The texture holds the eighteen type icons in one row, each this many pixels square. */
    private static final int TEXTURE_ICON = 36;
    private static final int TEXTURE_TYPES = 18;

    /**
     * Initialize the type icon renderer.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) ->
                BattleHud.draw(graphics, BattleExtrasConfig::isTypeIconsEnabled, TypeIconRenderer::render));
        CobblemonBattleInfoClient.LOGGER.debug("Type icon renderer initialized");
    }

    private static void render(GuiGraphics graphics, ClientBattle battle, float opacity) {
        int step = BattleHud.ICON_SIZE + BattleHud.GAP;
        RenderSystem.enableBlend();
        // The icons take the opacity through the shader colour, which is reset even when a frame fails.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, opacity);
        try {
            for (BattleHud.Tile tile : BattleHud.tiles(battle)) {
                List<ElementalType> types = BattleHud.currentTypes(tile.pokemon());
                int x = tile.besideX(types.size() * step - BattleHud.GAP);
                for (ElementalType type : types) {
                    graphics.blit(TYPES, x, tile.y() + BattleHud.GAP, BattleHud.ICON_SIZE, BattleHud.ICON_SIZE,
                            type.getTextureXMultiplier() * TEXTURE_ICON, 0, TEXTURE_ICON, TEXTURE_ICON,
                            TEXTURE_ICON * TEXTURE_TYPES, TEXTURE_ICON);
                    x += step;
                }
            }
        } finally {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        RenderSystem.disableBlend();
    }
}
