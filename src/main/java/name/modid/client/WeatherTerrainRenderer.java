package name.modid.client;

public class WeatherTerrainRenderer {
    public static void init() {
    }
}
