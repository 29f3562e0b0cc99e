package name.modid.client;

public class BattleLogger {
    public static void init() {
    }
}
