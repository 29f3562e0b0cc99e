package name.modid.client;

public class CustomBattleController {
    public static void init() {
    }

    public static boolean isMovesSelectionActive() {
        return false;
    }

    public static boolean isTileControllerSelected(Object tile) {
        return false;
    }

    public static boolean isMouseHoveringAnyMoveTile() {
        return false;
    }

    public static int[] getSelectedTilePosition() {
        return null;
    }

    public static int getSelectedTileIndex() {
        return -1;
    }
}
