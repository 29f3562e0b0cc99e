package name.modid.client;

/**
 * Tells the move tooltip when a Mega Evolution has changed what it cached about the player's
 * Pokemon (its ability), so the cache is dropped once.
 */
public class CritChanceCache {
    private static boolean megaEvolutionSeen = false;

    /**
     * Notes that a Mega Evolution was seen in the battle messages.
     */
    public static void onMegaEvolution() {
        megaEvolutionSeen = true;
    }

    /**
     * Returns true once after a Mega Evolution was seen, then false until the next.
     */
    public static boolean shouldClearAndReset() {
        boolean clear = megaEvolutionSeen;
        megaEvolutionSeen = false;
        return clear;
    }
}
