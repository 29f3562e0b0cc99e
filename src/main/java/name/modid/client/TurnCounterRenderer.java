package name.modid.client;

public class TurnCounterRenderer {
    public static void init() {
    }
}
