package name.modid.client.battlelog;

public class EnhancedBattleLogRenderer {
    public static void init() {
    }
}
