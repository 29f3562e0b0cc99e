/*
 * State and mouse controls of the enhanced battle log panel. The HUD callback registered in init
 * runs before EnhancedBattleLogRenderer's, so the renderer draws what this frame's input left.
 * It notices a new battle by its id and expands the panel then when auto-expand is on. While a
 * screen is open (the cursor is free only then) it polls GLFW like BattleSpeedButton: drag the
 * header to move, click it to collapse or expand, right-click it to put the panel back in its
 * default place, drag the bottom-right corner to resize, and the header buttons change the font
 * scale and the panel scale. bounds is the one place that computes the panel's rectangle.
 */
package name.modid.client.battlelog;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;

import java.util.UUID;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.BattleExtrasConfig;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps the battle log panel's state and turns mouse gestures into its settings.
 */
public class EnhancedBattleLogWidget {

    /** Header height, padding, corner grip and header button width, in unscaled panel units. */
    static final int HEADER = 12;
    static final int PAD = 2;
    static final int GRIP = 6;
    static final int BUTTON_WIDTH = 14;
    static final int MIN_WIDTH = 120;
    static final int MIN_HEIGHT = 40;
    private static final int MARGIN = 4;
    private static final float STEP = 0.1f;

    /** Lang keys of the header buttons, left to right: font smaller, font larger, panel smaller, panel larger. */
    static final String[] BUTTONS = {"battlelog.battleinfo.font_smaller", "battlelog.battleinfo.font_larger",
            "battlelog.battleinfo.smaller", "battlelog.battleinfo.larger"};

    private enum Drag { NONE, HEADER, MOVE, RESIZE }

    private static UUID battleId;
    private static Drag drag = Drag.NONE;
    /** Mouse position at the press and the panel's position (moving) or size (resizing) then. */
    private static int pressX, pressY, startA, startB;
    /** The position (moving) or size (resizing) the drag shows until the button is released. */
    private static int liveA, liveB;
    private static boolean wasLeftDown;
    private static boolean wasRightDown;

    /**
     * Registers the HUD callback that follows battle starts and reads the panel's mouse input.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) -> {
            try {
                update(graphics.guiWidth(), graphics.guiHeight());
            } catch (Throwable t) {
                CobblemonBattleInfoClient.LOGGER.debug("Battle log input failed", t);
            }
        });
        CobblemonBattleInfoClient.LOGGER.debug("Enhanced battle log widget initialized");
    }

    /**
     * The panel on screen: x and y of its top-left corner in GUI units, then its unscaled width and
     * height (the header's alone when collapsed). The position is the dragged, custom or default
     * one (bottom right, where Cobblemon shows its messages), kept so that the panel's width and
     * its header stay on screen.
     */
    static int[] bounds(int screenWidth, int screenHeight) {
        float scale = BattleExtrasConfig.getBattleLogScale();
        int width = drag == Drag.RESIZE ? liveA : BattleExtrasConfig.getBattleLogWidth();
        int height = !BattleExtrasConfig.isBattleLogExpanded() ? HEADER
                : drag == Drag.RESIZE ? liveB : BattleExtrasConfig.getBattleLogHeight();
        int scaledWidth = Math.round(width * scale);
        int x = screenWidth - scaledWidth - MARGIN;
        int y = screenHeight - Math.round(height * scale) - MARGIN;
        if (drag == Drag.MOVE) {
            x = liveA;
            y = liveB;
        } else if (BattleExtrasConfig.isBattleLogCustomPosition()) {
            x = BattleExtrasConfig.getBattleLogX();
            y = BattleExtrasConfig.getBattleLogY();
        }
        x = Math.max(0, Math.min(x, screenWidth - scaledWidth));
        y = Math.max(0, Math.min(y, screenHeight - Math.round(HEADER * scale)));
        return new int[]{x, y, width, height};
    }

    /**
     * The left edge of header button i in a panel of the given unscaled width.
     */
    static int buttonLeft(int i, int width) {
        return width - (BUTTONS.length - i) * BUTTON_WIDTH;
    }

    private static void update(int screenWidth, int screenHeight) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            battleId = null;
            drag = Drag.NONE;
            return;
        }
        if (!battle.getBattleId().equals(battleId)) {
            battleId = battle.getBattleId();
            if (BattleExtrasConfig.isAutoExpandLogEnabled() && !BattleExtrasConfig.isBattleLogExpanded()) {
                BattleExtrasConfig.setBattleLogExpanded(true);
            }
        }
        if (!BattleExtrasConfig.useEnhancedBattleLogStyle()) return;

        Minecraft mc = Minecraft.getInstance();
        long window = mc.getWindow().getWindow();
        boolean leftDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean rightDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        boolean leftPressed = leftDown && !wasLeftDown;
        boolean rightPressed = rightDown && !wasRightDown;
        wasLeftDown = leftDown;
        wasRightDown = rightDown;
        if (mc.screen == null) {
            drag = Drag.NONE;
            return;
        }

        int mouseX = (int) (mc.mouseHandler.xpos() * screenWidth / mc.getWindow().getScreenWidth());
        int mouseY = (int) (mc.mouseHandler.ypos() * screenHeight / mc.getWindow().getScreenHeight());
        int[] panel = bounds(screenWidth, screenHeight);
        float scale = BattleExtrasConfig.getBattleLogScale();
        // Panel-local, unscaled coordinates of the cursor
        float localX = (mouseX - panel[0]) / scale;
        float localY = (mouseY - panel[1]) / scale;
        boolean inside = localX >= 0 && localY >= 0 && localX < panel[2] && localY < panel[3];

        if (leftPressed && inside) {
            press(mouseX, mouseY, localX, localY, panel);
        } else if (leftDown && drag != Drag.NONE) {
            follow(mouseX, mouseY, scale);
        } else if (!leftDown && drag != Drag.NONE) {
            release(screenWidth, screenHeight);
        }
        if (rightPressed && inside && localY < HEADER) {
            BattleExtrasConfig.resetBattleLogPosition();
        }
    }

    private static void press(int mouseX, int mouseY, float localX, float localY, int[] panel) {
        pressX = mouseX;
        pressY = mouseY;
        if (localY < HEADER) {
            for (int i = 0; i < BUTTONS.length; i++) {
                if (localX >= buttonLeft(i, panel[2]) && localX < buttonLeft(i, panel[2]) + BUTTON_WIDTH) {
                    pressButton(i);
                    return;
                }
            }
            drag = Drag.HEADER;
            startA = panel[0];
            startB = panel[1];
        } else if (localX >= panel[2] - GRIP && localY >= panel[3] - GRIP) {
            drag = Drag.RESIZE;
            startA = panel[2];
            startB = panel[3];
            liveA = startA;
            liveB = startB;
        }
    }

    private static void pressButton(int i) {
        if (i < 2) {
            BattleExtrasConfig.adjustBattleLogFontScale(i == 0 ? -STEP : STEP);
            BattleExtrasConfig.save();
        } else {
            BattleExtrasConfig.setBattleLogScale(BattleExtrasConfig.getBattleLogScale() + (i == 2 ? -STEP : STEP));
        }
    }

    private static void follow(int mouseX, int mouseY, float scale) {
        if (drag == Drag.RESIZE) {
            liveA = Math.max(MIN_WIDTH, startA + Math.round((mouseX - pressX) / scale));
            liveB = Math.max(MIN_HEIGHT, startB + Math.round((mouseY - pressY) / scale));
        } else if (drag == Drag.MOVE || mouseX != pressX || mouseY != pressY) {
            drag = Drag.MOVE;
            liveA = startA + mouseX - pressX;
            liveB = startB + mouseY - pressY;
        }
    }

    private static void release(int screenWidth, int screenHeight) {
        int[] panel = bounds(screenWidth, screenHeight);
        Drag done = drag;
        drag = Drag.NONE;
        if (done == Drag.HEADER) {
            BattleExtrasConfig.setBattleLogExpanded(!BattleExtrasConfig.isBattleLogExpanded());
        } else if (done == Drag.MOVE) {
            BattleExtrasConfig.setBattleLogPosition(panel[0], panel[1]);
        } else {
            BattleExtrasConfig.setBattleLogSize(panel[2], panel[3]);
        }
        CobblemonBattleInfoClient.LOGGER.debug("Battle log {} done", done);
    }
}
