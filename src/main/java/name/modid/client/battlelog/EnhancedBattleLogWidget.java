package name.modid.client.battlelog;

public class EnhancedBattleLogWidget {
    public static void init() {
    }
}
