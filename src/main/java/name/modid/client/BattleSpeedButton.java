/*
 * Draws a small speed toggle on the battle screen on every HUD render, and a left click steps the
 * client's battle animation speed through 1x, 2x, 3x and 4x. The callback registered in init calls
 * render. Render returns early unless a battle is active and the open screen's class name contains
 * BattleGUI. Otherwise it writes the button rectangle and hover flag into static fields, which
 * handleInput and renderTooltip then read in the same frame. Clicks are found by polling GLFW, the
 * speed is read from and saved to BattleExtrasConfig, and the tooltip shows the multiplier from
 * ServerConfigHolder.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

/**
 * Overlay button for controlling battle animation speed.
 * Renders as a small button in the battle interface.
 */
public class BattleSpeedButton {

    private static final int BUTTON_WIDTH = 32;
    private static final int BUTTON_HEIGHT = 14;

    // Layout constants (matching Cobblemon's battle GUI)
    private static final int OPTION_ROOT_X = 32;
    private static final int OPTION_VERTICAL_OFFSET = 19;
    private static final int OPTION_BUTTON_WIDTH = 71;
    private static final int OPTION_BUTTON_HEIGHT = 23;
    private static final int OPTION_VERTICAL_SPACING = 4;

    /**
     * Written by render every frame before handleInput and renderTooltip read them, so they always
     * hold the rectangle drawn this frame.
     */
    private static int buttonX = 0;
    private static int buttonY = 0;
    private static boolean isHovered = false;

    /**
     * Left-button state from the last polled frame, kept for press-edge detection; it only updates
     * while the button is drawn, because render returns before handleInput on any other frame.
     */
    private static boolean wasMouseDown = false;

    /**
     * Initialize the battle speed button renderer.
     * Call this during client initialization.
     */
    public static void init() {
        // Register HUD render callback for the button
        Services.EVENTS.registerHudRender((graphics, tickDelta) -> {
            // Any throwable from render is dropped here, so a failing frame never reaches the HUD
            // render caller and the next frame simply tries again.
            try {
                render(graphics);
            } catch (Throwable ignored) {
            }
        });

        CobblemonBattleInfoClient.LOGGER.debug("Battle speed button renderer initialized");
    }

    private static void render(GuiGraphics graphics) {
        // Only render during battle
        if (CobblemonClient.INSTANCE.getBattle() == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;

        // Only render on the battle screen
        if (mc.screen == null || !mc.screen.getClass().getName().contains("BattleGUI")) return;

        // Get screen dimensions (scaled)
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        int screenWidth = mc.getWindow().getGuiScaledWidth();

        // Get mouse position (scaled)
        double mouseXd = mc.mouseHandler.xpos() * screenWidth / mc.getWindow().getScreenWidth();
        // Scales raw window pixels to GUI coordinates: a cursor at 960 in a 1920-wide window with
        // a scaled width of 480 lands at 240, and the int casts below truncate.
        double mouseYd = mc.mouseHandler.ypos() * screenHeight / mc.getWindow().getScreenHeight();
        int mouseX = (int) mouseXd;
        int mouseY = (int) mouseYd;

        // Position button above the Fight button, shifted left
        int fightButtonY = screenHeight - OPTION_VERTICAL_OFFSET - 54;
        // With these constants buttonX is 32 - 38 = -6, and for a scaled height of 240
        // fightButtonY is 240 - 73 = 167, so buttonY is 167 - 14 - 4 - 16 = 133.
        buttonX = OPTION_ROOT_X - 38;
        buttonY = fightButtonY - BUTTON_HEIGHT - OPTION_VERTICAL_SPACING - 16;

        // Check hover state
        isHovered = mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH &&
                mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT;

        // Handle input manually
        handleInput(mc, mouseX, mouseY);

        // Get current opacity for battle elements
        float opacity = BattleOpacityHelper.getBattleOpacity();

        // Draw button background
        int bgColor = isHovered ? 0xCC333333 : 0xAA222222;
        bgColor = BattleOpacityHelper.applyOpacity(bgColor, opacity);
        graphics.fill(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, bgColor);

        // Draw border
        int borderColor = isHovered ? 0xFFFFFFFF : 0xFF888888;
        borderColor = BattleOpacityHelper.applyOpacity(borderColor, opacity);
        graphics.fill(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + 1, borderColor);
        graphics.fill(buttonX, buttonY + BUTTON_HEIGHT - 1, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, borderColor);
        graphics.fill(buttonX, buttonY, buttonX + 1, buttonY + BUTTON_HEIGHT, borderColor);
        graphics.fill(buttonX + BUTTON_WIDTH - 1, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, borderColor);

        // Draw speed text
        float speed = BattleExtrasConfig.getBattleAnimationSpeed();
        String speedText = getSpeedText(speed);

        Font font = mc.font;
        int textWidth = font.width(speedText);
        // Centres the label in the 32-pixel button: a label 12 pixels wide starts 10 pixels in,
        // and the text sits 3 pixels below the button top.
        int textX = buttonX + (BUTTON_WIDTH - textWidth) / 2;
        int textY = buttonY + 3;

        // Color based on speed
        int textColor = getSpeedColor(speed);
        textColor = BattleOpacityHelper.applyOpacity(textColor, opacity);
        graphics.drawString(font, speedText, textX, textY, textColor, false);

        // Draw tooltip if hovered
        if (isHovered) {
            renderTooltip(graphics, font, mouseX, mouseY);
        }
    }

    private static void renderTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        float serverSpeed = ServerConfigHolder.getBattleSpeedMultiplier();
        String serverSpeedText = getSpeedText(serverSpeed);

        // Tooltip lines
        String line1 = "Animation Speed (client-side)";
        String line2 = "Server Battle Speed: " + serverSpeedText;

        // Width fits the longer line plus 4 pixels of padding per side, and the height of 24 fits
        // the two rows drawn at offsets 4 and 14.
        int tooltipWidth = Math.max(font.width(line1), font.width(line2)) + 8;
        int tooltipHeight = 24;

        // Position tooltip to the right of the button
        int tooltipX = buttonX + BUTTON_WIDTH + 4;
        // Centres the tooltip on the button vertically: buttonY - 12 + 7 puts its top 5 pixels
        // above the button.
        int tooltipY = buttonY - tooltipHeight / 2 + BUTTON_HEIGHT / 2;

        // Keep tooltip on screen; move it above the button if it would overflow to the right
        if (tooltipX + tooltipWidth > graphics.guiWidth()) {
            // On right-edge overflow the tooltip moves above the button, left-aligned with it, and
            // the checks below pull it back from the left edge, or below the button if the top is
            // negative.
            tooltipX = buttonX;
            tooltipY = buttonY - tooltipHeight - 4;
        }
        if (tooltipX < 0) {
            tooltipX = 4;
        }
        if (tooltipY < 0) {
            tooltipY = buttonY + BUTTON_HEIGHT + 4;
        }

        // Draw tooltip background
        graphics.fill(tooltipX, tooltipY, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xF0100010);

        // Draw border
        graphics.fill(tooltipX, tooltipY, tooltipX + tooltipWidth, tooltipY + 1, 0xFF505050);
        graphics.fill(tooltipX, tooltipY + tooltipHeight - 1, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xFF505050);
        graphics.fill(tooltipX, tooltipY, tooltipX + 1, tooltipY + tooltipHeight, 0xFF505050);
        graphics.fill(tooltipX + tooltipWidth - 1, tooltipY, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xFF505050);

        // Draw text
        graphics.drawString(font, line1, tooltipX + 4, tooltipY + 4, 0xFFAAAAAA, false);
        graphics.drawString(font, line2, tooltipX + 4, tooltipY + 14, 0xFFFFFF55, false);
    }

    private static void handleInput(Minecraft mc, int mouseX, int mouseY) {
        // Check for mouse button click using GLFW directly
        long windowHandle = mc.getWindow().getWindow();
        // A click counts only on the frame where the button goes from released to pressed, so
        // holding it down advances the speed once.
        boolean isMouseDown = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean justClicked = isMouseDown && !wasMouseDown;
        wasMouseDown = isMouseDown;

        if (justClicked && isHovered) {
            onClick();
        }
    }

    private static void onClick() {
        cycleSpeed();

        // Play click sound
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f)
        );

        CobblemonBattleInfoClient.LOGGER.debug("Battle speed changed to {}x", BattleExtrasConfig.getBattleAnimationSpeed());
    }

    private static void cycleSpeed() {
        float currentSpeed = BattleExtrasConfig.getBattleAnimationSpeed();
        float newSpeed;

        // Cycle: 1x -> 2x -> 3x -> 4x -> 1x
        if (currentSpeed < 1.5f) {
            // Speeds are bucketed instead of compared exactly, so any stored value maps to a step:
            // 1.2 goes to 2.0, 2.7 to 4.0, and anything from 3.5 up wraps to 1.0.
            newSpeed = 2.0f;
        } else if (currentSpeed < 2.5f) {
            newSpeed = 3.0f;
        } else if (currentSpeed < 3.5f) {
            newSpeed = 4.0f;
        } else {
            newSpeed = 1.0f;
        }

        // Writes into the shared config object and then calls save, so the next render reads the
        // new speed.
        BattleExtrasConfig.get().battleAnimationSpeed = newSpeed;
        BattleExtrasConfig.save();
    }

    private static String getSpeedText(float speed) {
        // Uses the same band edges as cycleSpeed, so the label matches the step a click advances
        // from; for example, 2.7 shows as 3x.
        if (speed < 1.5f) {
            return "1x";
        } else if (speed < 2.5f) {
            return "2x";
        } else if (speed < 3.5f) {
            return "3x";
        } else {
            return "4x";
        }
    }

    private static int getSpeedColor(float speed) {
        if (speed < 1.5f) {
            return 0xFFFFFFFF; // White
        } else if (speed < 2.5f) {
            return 0xFF55FF55; // Green
        } else if (speed < 3.5f) {
            return 0xFFFFFF55; // Yellow
        } else {
            return 0xFFFF5555; // Red
        }
    }
}
