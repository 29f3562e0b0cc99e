package name.modid.client;

public class WeaknessTooltipRenderer {
    public static void init() {
    }
}
