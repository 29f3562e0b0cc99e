package architectury_inject_cobblemonbattleextras_common_e16956c10e374a7bad49f314ee893d25_2446ed3089af3b2af4c5e6b76523083ec0136c16c4d21ffec29992aecbe7794ecobblemonbattleextrascommon1617devjar;

/**
 * Platform-specific utility methods for Architectury.
 */
public final class PlatformMethods {
    /**
     * Gets the current target platform.
     * 
     * @return The platform name
     */
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
