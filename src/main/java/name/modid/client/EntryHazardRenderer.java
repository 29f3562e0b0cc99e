package name.modid.client;

public class EntryHazardRenderer {
    public static void init() {
    }
}
