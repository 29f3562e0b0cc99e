package name.modid.client;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Reads the current Cobblemon battle's messages and keeps the battle state they tell of.
 * API SKELETON: the bodies are filled by the "Battle messages" issue.
 */
public class BattleMessageSubscriber {

    /**
     * Handles the queued message lines; called each client tick.
     */
    public static void tick() {
    }

    /**
     * Calls the listener with the text of each battle message handled from now on.
     */
    public static void addListener(Consumer<String> listener) {
    }

    /**
     * The current battle's handled messages, oldest first.
     */
    public static List<String> getMessages() {
        return List.of();
    }

    /**
     * The current weather id ("rain", "sun", "sandstorm", "hail", "snow"), "" when none.
     */
    public static String getCurrentWeather() {
        return "";
    }

    /**
     * The current terrain id ("electric", "grassy", "misty", "psychic"), "" when none.
     */
    public static String getCurrentTerrain() {
        return "";
    }

    /**
     * The entry hazards on a side ("player" or "opponent"): hazard id ("stealthrock", "spikes",
     * "toxicspikes", "stickyweb") to layers, in the order they were set.
     */
    public static Map<String, Integer> getHazards(String side) {
        return Map.of();
    }

    /**
     * The current turn number, 0 before the first turn.
     */
    public static int getTurn() {
        return 0;
    }

    /**
     * A Pokemon's Terastal type (lowercase), or null.
     */
    public static String getTeraType(String name) {
        return null;
    }

    /**
     * The type a Pokemon was changed into (lowercase), or null.
     */
    public static String getTransformedType(String name) {
        return null;
    }

    /**
     * The type added to a Pokemon (lowercase), or null.
     */
    public static String getAddedType(String name) {
        return null;
    }

    /**
     * The types (lowercase) of a Mega Evolved Pokemon's mega form, or null when it has not Mega Evolved.
     */
    public static List<String> getMegaTypes(String name) {
        return null;
    }

    /**
     * Whether a Pokemon has Mega Evolved in this battle.
     */
    public static boolean isMegaEvolved(String name) {
        return false;
    }

    /**
     * A Pokemon's known held item id (e.g. "scope_lens"), or null.
     */
    public static String getHeldItem(String name) {
        return null;
    }

    /**
     * A Pokemon's non-zero stat stages on a side ("player" or "opponent"): "ATK", "DEF", "SPA",
     * "SPD", "SPE", "ACC", "EVA" and "Crit" to stages.
     */
    public static Map<String, Integer> getStatStagesForPokemon(String side, String name) {
        return Map.of();
    }

    /**
     * A Pokemon's non-zero stat stages, on whichever side it is.
     */
    public static Map<String, Integer> getStatStagesForPokemon(String name) {
        return Map.of();
    }

    /**
     * Every Pokemon's stat stages, keyed "side:name".
     */
    public static Map<String, Map<String, Integer>> getAllStatStages() {
        return Map.of();
    }
}
