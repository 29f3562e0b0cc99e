/* Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: there is no GPU here, and GuiGraphics always blends, so the blend calls do nothing. */
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
