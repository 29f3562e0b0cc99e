package name.modid.client;

public class CritChanceCache {
    public static boolean shouldClearAndReset() {
        return false;
    }
}
