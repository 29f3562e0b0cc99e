/*
 * Checks nextIndex, which moves the keyboard selection over move tiles in two rows, with 0 and 1
 * on top and 2 and 3 below. It stops at edges rather than wrapping.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;

import org.junit.jupiter.api.Test;

class CustomBattleControllerTest {

    @Test
    void arrowsMoveOverTheTwoRowsAndStopAtEdges() {
        // With nothing selected (-1), the up arrow picks tile 0.
        assertEquals(0, CustomBattleController.nextIndex(-1, GLFW_KEY_UP, 4));
        assertEquals(1, CustomBattleController.nextIndex(0, GLFW_KEY_RIGHT, 4));
        assertEquals(1, CustomBattleController.nextIndex(1, GLFW_KEY_RIGHT, 4));
        assertEquals(3, CustomBattleController.nextIndex(1, GLFW_KEY_DOWN, 4));
        assertEquals(3, CustomBattleController.nextIndex(3, GLFW_KEY_DOWN, 4));
        assertEquals(2, CustomBattleController.nextIndex(3, GLFW_KEY_LEFT, 4));
        assertEquals(0, CustomBattleController.nextIndex(2, GLFW_KEY_UP, 4));
        assertEquals(0, CustomBattleController.nextIndex(0, GLFW_KEY_LEFT, 4));
        assertEquals(0, CustomBattleController.nextIndex(0, GLFW_KEY_UP, 4));
    }

    @Test
    void missingTilesAreSkipped() {
        // With three tiles, moving right from 2 or down from 1 would reach the missing tile 3, so
        // the index stays put; with one tile, 0 stays.
        assertEquals(2, CustomBattleController.nextIndex(2, GLFW_KEY_RIGHT, 3));
        assertEquals(1, CustomBattleController.nextIndex(1, GLFW_KEY_DOWN, 3));
        assertEquals(0, CustomBattleController.nextIndex(0, GLFW_KEY_RIGHT, 1));
        // With no tiles at all, -1 stays -1.
        assertEquals(-1, CustomBattleController.nextIndex(-1, GLFW_KEY_DOWN, 0));
    }
}
