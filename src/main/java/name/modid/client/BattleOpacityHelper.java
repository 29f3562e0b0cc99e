/*
 * The battle overlay's opacity, and a colour's alpha scaled by it, so that what the mod draws over
 * a battle fades in and out with Cobblemon's own battle tiles.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

/**
 * Opacity of the battle HUD elements.
 */
public class BattleOpacityHelper {

    /**
     * The opacity of Cobblemon's battle overlay, from 0 (hidden) to 1 (fully shown).
     */
    public static float getBattleOpacity() {
        return (float) CobblemonClient.INSTANCE.getBattleOverlay().getOpacityRatio();
    }

    /**
     * Scales an ARGB colour's alpha by the opacity and keeps its RGB: 0x80FFFFFF at 0.5 gives
     * 0x40FFFFFF.
     *
     * @param argb The colour
     * @param opacity The opacity, 0 to 1
     * @return The colour with its alpha scaled
     */
    public static int applyOpacity(int argb, float opacity) {
        int alpha = Math.round((argb >>> 24) * opacity);
        return (alpha << 24) | (argb & 0xFFFFFF);
    }
}
