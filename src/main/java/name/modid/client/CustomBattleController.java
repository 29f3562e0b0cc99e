/*
 * Keyboard navigation of the four move tiles. The callback registered in init polls the arrow keys
 * and Enter through GLFW on every HUD render, which comes before the screen is drawn, while the
 * battle screen shows the move selection and the option is on. A key counts only on the frame it
 * goes down. The arrows move the selection over tiles 0,1 (top row) and 2,3 (bottom row), the first
 * arrow selecting tile 0, and Enter clicks the selected tile. A new move selection starts with no
 * tile selected. MoveTileMixin reads the selection to draw the selected tile's tooltip.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;

import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Keyboard navigation of the battle move tiles.
 */
public class CustomBattleController {

    private static final int[] KEYS = {GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_RIGHT,
            GLFW.GLFW_KEY_ENTER};

    /**
     * Key states from the last polled frame, in the order of KEYS, kept for press-edge detection.
     */
    private static final boolean[] wasKeyDown = new boolean[KEYS.length];

    /**
     * The move selection the selected index belongs to, and the index (-1 when none).
     */
    private static BattleMoveSelection selection = null;
    private static int selectedIndex = -1;

    /**
     * Initialize the keyboard navigation.
     * Call this during client initialization.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) -> {
            try {
                handleInput();
            } catch (Throwable ignored) {
            }
        });

        CobblemonBattleInfoClient.LOGGER.debug("Custom battle controller initialized");
    }

    private static void handleInput() {
        BattleMoveSelection current = getMoveSelection();
        if (current != selection) {
            selection = current;
            selectedIndex = -1;
        }
        if (current == null || !BattleExtrasConfig.isControllerNavigationEnabled()) return;

        long windowHandle = Minecraft.getInstance().getWindow().getWindow();
        List<BattleMoveSelection.MoveTile> tiles = current.getMoveTiles();
        for (int i = 0; i < KEYS.length; i++) {
            boolean isKeyDown = GLFW.glfwGetKey(windowHandle, KEYS[i]) == GLFW.GLFW_PRESS;
            boolean justPressed = isKeyDown && !wasKeyDown[i];
            wasKeyDown[i] = isKeyDown;
            if (!justPressed) continue;

            if (KEYS[i] == GLFW.GLFW_KEY_ENTER) {
                if (selectedIndex >= 0 && selectedIndex < tiles.size()) {
                    CobblemonBattleInfoClient.LOGGER.debug("Controller picks move tile {}", selectedIndex);
                    tiles.get(selectedIndex).onClick();
                }
            } else {
                selectedIndex = nextIndex(selectedIndex, KEYS[i], tiles.size());
            }
        }
    }

    /**
     * The tile index an arrow key leads to from the given one, staying put at an edge or where no
     * tile is; with nothing selected, any arrow selects tile 0.
     */
    static int nextIndex(int index, int key, int tileCount) {
        if (tileCount == 0) return -1;
        if (index < 0 || index >= tileCount) return 0;
        int next = index;
        if (key == GLFW.GLFW_KEY_UP && index >= 2) next = index - 2;
        if (key == GLFW.GLFW_KEY_DOWN && index < 2) next = index + 2;
        if (key == GLFW.GLFW_KEY_LEFT && index % 2 == 1) next = index - 1;
        if (key == GLFW.GLFW_KEY_RIGHT && index % 2 == 0) next = index + 1;
        return next < tileCount ? next : index;
    }

    private static BattleMoveSelection getMoveSelection() {
        if (CobblemonClient.INSTANCE.getBattle() == null) return null;
        if (!(Minecraft.getInstance().screen instanceof BattleGUI battleGUI)) return null;
        return battleGUI.getCurrentActionSelection() instanceof BattleMoveSelection moveSelection ? moveSelection : null;
    }

    private static BattleMoveSelection.MoveTile getSelectedTile() {
        BattleMoveSelection current = getMoveSelection();
        if (current == null || current != selection || selectedIndex < 0) return null;
        List<BattleMoveSelection.MoveTile> tiles = current.getMoveTiles();
        return selectedIndex < tiles.size() ? tiles.get(selectedIndex) : null;
    }

    /**
     * Whether the battle screen shows the move selection.
     */
    public static boolean isMovesSelectionActive() {
        return getMoveSelection() != null;
    }

    /**
     * Whether the given move tile is the one selected with the keys.
     */
    public static boolean isTileControllerSelected(Object tile) {
        return BattleExtrasConfig.isControllerNavigationEnabled() && tile != null && tile == getSelectedTile();
    }

    /**
     * Whether the mouse is over any move tile of the move selection.
     */
    public static boolean isMouseHoveringAnyMoveTile() {
        BattleMoveSelection current = getMoveSelection();
        if (current == null) return false;
        Minecraft mc = Minecraft.getInstance();
        double mouseX = mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth();
        double mouseY = mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight();
        for (BattleMoveSelection.MoveTile tile : current.getMoveTiles()) {
            if (tile.isHovered(mouseX, mouseY)) return true;
        }
        return false;
    }

    /**
     * The GUI position {x, y} of the selected tile, or null when none is selected.
     */
    public static int[] getSelectedTilePosition() {
        BattleMoveSelection.MoveTile tile = getSelectedTile();
        return tile == null ? null : new int[]{(int) tile.getX(), (int) tile.getY()};
    }

    /**
     * The index of the selected tile (0,1 top row, 2,3 bottom row), or -1 when none is selected.
     */
    public static int getSelectedTileIndex() {
        return getSelectedTile() == null ? -1 : selectedIndex;
    }
}
