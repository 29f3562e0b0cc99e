package name.modid.client;

public class BattleOpacityHelper {
    public static float getBattleOpacity() {
        return 1.0f;
    }

    public static int applyOpacity(int argb, float opacity) {
        return argb;
    }
}
