package name.modid.platform.services;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Registration of client event callbacks on the platform's event system.
 */
public interface IEventHelper {
    /**
     * Calls the callback each time the HUD is drawn.
     */
    void registerHudRender(HudRenderCallback callback);

    /**
     * Draws on the HUD.
     */
    @FunctionalInterface
    interface HudRenderCallback {
        /**
         * Called once a frame after the HUD is drawn.
         */
        void onHudRender(GuiGraphics guiGraphics, float tickDelta);
    }
}
