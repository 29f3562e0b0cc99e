package name.modid.client;

public class TypeIconRenderer {
    public static void init() {
    }
}
