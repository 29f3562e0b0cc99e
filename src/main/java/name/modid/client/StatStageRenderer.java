package name.modid.client;

public class StatStageRenderer {
    public static void init() {
    }
}
