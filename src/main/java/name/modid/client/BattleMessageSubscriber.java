/*
 * Subscribes to the current Cobblemon battle's message queue and reads the battle state from the
 * English messages. Cobblemon hands the queue already wrapped lines, so tick joins lines until a
 * message ends (".", "!", ")" or the turn line) before each message is handled. Pokemon are keyed
 * by their lowercase species name, found from the name in the message (a nickname, any owner prefix
 * such as "Steve's " stripped); the owner decides the side.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import name.modid.CobblemonBattleInfoClient;

import net.minecraft.client.Minecraft;

/**
 * Reads the current Cobblemon battle's messages and keeps the battle state they tell of.
 */
public class BattleMessageSubscriber {

    private static final Pattern TURN = Pattern.compile("It is now turn (\\d+)$");
    /** The one message Cobblemon ends with no mark. */
    private static final Pattern UNMARKED_END = Pattern.compile("^The sticky web has disappeared from the ground around (your|the opposing) team$");
    private static final Pattern STAT = Pattern.compile("^(.+)'s (Attack|Defense|Special Attack|Special Defense|Speed|Accuracy|Evasion) "
            + "(rose|rose sharply|rose drastically|fell|harshly fell|severely fell)\\.$");
    private static final Pattern PUMPED = Pattern.compile("^(.+) is getting pumped!$");
    private static final Pattern STATS_REMOVED = Pattern.compile("^(.+)'s stat changes were removed!$");
    private static final Pattern HAZARD = Pattern.compile("(Polished stones float|pointed stones disappeared|Spikes were scattered|spikes disappeared"
            + "|Poison spikes were scattered|poison spikes disappeared|sticky web has been laid|sticky web has disappeared)"
            + ".* around (your|the opposing) team");
    private static final Pattern TERA = Pattern.compile("^(.+) has Terastallized into the (\\w+)-type!$");
    private static final Pattern TYPE_CHANGE = Pattern.compile("^(.+) transformed into the (\\w+) type!$");
    private static final Pattern TYPE_ADDED = Pattern.compile("^(\\w+) type was added to (.+)!$");
    private static final Pattern MEGA = Pattern.compile("^(.+) has Mega Evolved!$");
    private static final Pattern FRISK = Pattern.compile("^.+ frisked (.+) and found its (.+)!$");
    private static final Pattern ITEM_SEEN = Pattern.compile("^(.+) (?:restored (?:a little )?HP using|was hurt by|floats in the air with) its (.+)!$");
    private static final Pattern ITEM_USED = Pattern.compile("^(.+) (?:ate|used) its (.+)[.!]$");
    private static final Pattern ABILITY = Pattern.compile("^(.+)'s (.+) activated!$");

    private static final Map<String, String> STAT_CODES = Map.of("Attack", "ATK", "Defense", "DEF", "Special Attack", "SPA",
            "Special Defense", "SPD", "Speed", "SPE", "Accuracy", "ACC", "Evasion", "EVA");
    private static final Map<String, Integer> STAGE_CHANGES = Map.of("rose", 1, "rose sharply", 2, "rose drastically", 3,
            "fell", -1, "harshly fell", -2, "severely fell", -3);
    /** Weather and terrain messages: text to "weather:id" or "terrain:id"; an empty id ends it. */
    private static final Map<String, String> FIELD = Map.ofEntries(
            Map.entry("It started to rain!", "weather:rain"), Map.entry("Rain continues to fall.", "weather:rain"),
            Map.entry("The rain stopped.", "weather:"), Map.entry("The sunlight turned harsh!", "weather:sun"),
            Map.entry("The sunlight is strong.", "weather:sun"), Map.entry("The sunlight faded.", "weather:"),
            Map.entry("A sandstorm kicked up!", "weather:sandstorm"), Map.entry("The sandstorm rages.", "weather:sandstorm"),
            Map.entry("The sandstorm subsided.", "weather:"), Map.entry("It started to hail!", "weather:hail"),
            Map.entry("The hail is crashing down.", "weather:hail"), Map.entry("The hail stopped.", "weather:"),
            Map.entry("It started to snow!", "weather:snow"), Map.entry("The snow is falling down.", "weather:snow"),
            Map.entry("The snow stopped.", "weather:"),
            Map.entry("An electric current ran across the battlefield!", "terrain:electric"),
            Map.entry("The electricity disappeared from the battlefield.", "terrain:"),
            Map.entry("Grass grew to cover the battlefield!", "terrain:grassy"),
            Map.entry("The grass disappeared from the battlefield.", "terrain:"),
            Map.entry("Mist swirls around the battlefield!", "terrain:misty"),
            Map.entry("The mist disappeared from the battlefield.", "terrain:"),
            Map.entry("The battlefield got weird!", "terrain:psychic"),
            Map.entry("The weirdness disappeared from the battlefield!", "terrain:"));

    private static final Queue<String> PENDING = new ConcurrentLinkedQueue<>();
    private static final StringBuilder PARTIAL = new StringBuilder();
    private static final List<Consumer<String>> LISTENERS = new ArrayList<>();
    private static final List<String> MESSAGES = new ArrayList<>();
    private static final Map<String, Map<String, Integer>> HAZARDS = new HashMap<>();
    private static final Map<String, Map<String, Integer>> STAT_STAGES = new LinkedHashMap<>();
    private static final Map<String, String> TERA_TYPES = new HashMap<>();
    private static final Map<String, String> TRANSFORMED_TYPES = new HashMap<>();
    private static final Map<String, String> ADDED_TYPES = new HashMap<>();
    private static final Map<String, List<String>> MEGA_TYPES = new HashMap<>();
    private static final Map<String, String> HELD_ITEMS = new HashMap<>();
    private static UUID subscribedBattle;
    private static String weather = "";
    private static String terrain = "";
    private static int turn;

    /**
     * Handles the queued message lines; called each client tick. Subscribes to a new battle's
     * queue, starting from a clean state, and clears the state when the battle ends.
     */
    public static void tick() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        UUID battleId = battle == null ? null : battle.getBattleId();
        if (battleId == null ? subscribedBattle != null : !battleId.equals(subscribedBattle)) {
            clear();
            subscribedBattle = battleId;
            if (battle != null) {
                battle.getMessages().subscribe(line -> {
                    if (battleId.equals(subscribedBattle)) {
                        StringBuilder text = new StringBuilder();
                        line.accept((position, style, codePoint) -> {
                            text.appendCodePoint(codePoint);
                            return true;
                        });
                        PENDING.add(text.toString().trim());
                    }
                    return Unit.INSTANCE;
                });
                CobblemonBattleInfoClient.LOGGER.debug("Subscribed to the messages of battle {}", battleId);
            }
        }
        String line;
        while ((line = PENDING.poll()) != null) {
            PARTIAL.append(PARTIAL.length() > 0 ? " " : "").append(line);
            String message = PARTIAL.toString();
            if (message.endsWith(".") || message.endsWith("!") || message.endsWith(")") || TURN.matcher(message).find()
                    || UNMARKED_END.matcher(message).matches()) {
                PARTIAL.setLength(0);
                handle(message);
            }
        }
    }

    private static void clear() {
        PENDING.clear();
        PARTIAL.setLength(0);
        MESSAGES.clear();
        HAZARDS.clear();
        STAT_STAGES.clear();
        TERA_TYPES.clear();
        TRANSFORMED_TYPES.clear();
        ADDED_TYPES.clear();
        MEGA_TYPES.clear();
        HELD_ITEMS.clear();
        weather = "";
        terrain = "";
        turn = 0;
    }

    private static void handle(String message) {
        MESSAGES.add(message);
        String field = FIELD.get(message);
        if (field != null) {
            String id = field.substring(field.indexOf(':') + 1);
            if (field.startsWith("weather")) weather = id;
            else terrain = id;
        }
        Matcher m;
        if ((m = TURN.matcher(message)).find()) {
            turn = Integer.parseInt(m.group(1));
        }
        if ((m = STAT.matcher(message)).matches()) {
            changeStage(m.group(1), STAT_CODES.get(m.group(2)), STAGE_CHANGES.get(m.group(3)));
        } else if ((m = PUMPED.matcher(message)).matches()) {
            changeStage(m.group(1), "Crit", 2);
        } else if ((m = STATS_REMOVED.matcher(message)).matches()) {
            STAT_STAGES.remove(sideOf(m.group(1)) + ":" + key(m.group(1)));
        } else if (message.equals("All stat changes were eliminated!")) {
            STAT_STAGES.clear();
        } else if ((m = HAZARD.matcher(message)).find()) {
            changeHazard(m.group(1), m.group(2).equals("your") ? "player" : "opponent");
        } else if ((m = TERA.matcher(message)).matches()) {
            TERA_TYPES.put(key(m.group(1)), m.group(2).toLowerCase());
        } else if ((m = TYPE_CHANGE.matcher(message)).matches()) {
            TRANSFORMED_TYPES.put(key(m.group(1)), m.group(2).toLowerCase());
        } else if ((m = TYPE_ADDED.matcher(message)).matches()) {
            ADDED_TYPES.put(key(m.group(2)), m.group(1).toLowerCase());
        } else if ((m = MEGA.matcher(message)).matches()) {
            megaEvolve(m.group(1));
        } else if ((m = FRISK.matcher(message)).matches()) {
            HELD_ITEMS.put(key(m.group(1)), itemId(m.group(2)));
        } else if ((m = ITEM_SEEN.matcher(message)).matches()) {
            HELD_ITEMS.put(key(m.group(1)), itemId(m.group(2)));
        } else if ((m = ITEM_USED.matcher(message)).matches()) {
            HELD_ITEMS.remove(key(m.group(1)));
        } else if ((m = ABILITY.matcher(message)).matches()) {
            AbilityPopupRenderer.showAbility(stripOwner(m.group(1)), m.group(2));
        }
        for (Consumer<String> listener : LISTENERS) {
            listener.accept(message);
        }
    }

    private static void changeStage(String name, String stat, int change) {
        Map<String, Integer> stages = STAT_STAGES.computeIfAbsent(sideOf(name) + ":" + key(name), k -> new LinkedHashMap<>());
        int stage = Math.max(-6, Math.min(6, stages.getOrDefault(stat, 0) + change));
        if (stage == 0) {
            stages.remove(stat);
        } else {
            stages.put(stat, stage);
        }
    }

    private static void changeHazard(String text, String side) {
        String lower = text.toLowerCase();
        String id = lower.contains("poison") ? "toxicspikes" : lower.contains("spikes") ? "spikes"
                : lower.contains("sticky") ? "stickyweb" : "stealthrock";
        Map<String, Integer> hazards = HAZARDS.computeIfAbsent(side, k -> new LinkedHashMap<>());
        if (lower.contains("disappeared")) {
            hazards.remove(id);
        } else {
            int max = id.equals("spikes") ? 3 : id.equals("toxicspikes") ? 2 : 1;
            hazards.put(id, Math.min(max, hazards.getOrDefault(id, 0) + 1));
        }
    }

    private static void megaEvolve(String name) {
        List<String> types = new ArrayList<>();
        ClientBattlePokemon pokemon = active(name);
        Species species = pokemon == null ? null : pokemon.getSpecies();
        if (species != null) {
            for (FormData form : species.getForms()) {
                if (types.isEmpty() && form.getName().toLowerCase().contains("mega")) {
                    for (ElementalType type : form.getTypes()) {
                        types.add(type.getName().toLowerCase());
                    }
                }
            }
        }
        MEGA_TYPES.put(key(name), types);
        CritChanceCache.onMegaEvolution();
    }

    /** A Pokemon's name without its owner prefix ("Steve's Pikachu" gives "Pikachu"). */
    private static String stripOwner(String name) {
        int owner = name.lastIndexOf("'s ");
        return (owner < 0 ? name : name.substring(owner + 3)).trim();
    }

    /**
     * The key of a Pokemon: the lowercase species name of the active Pokemon shown under this name,
     * else the lowercase name itself, without the owner prefix.
     */
    private static String key(String name) {
        ClientBattlePokemon pokemon = active(name);
        return pokemon == null ? stripOwner(name).toLowerCase() : pokemon.getSpecies().getName().toLowerCase();
    }

    /** The battle's active Pokemon whose display name, owner prefix stripped, is this name's, or null. */
    private static ClientBattlePokemon active(String name) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) return null;
        for (ClientBattleSide side : new ClientBattleSide[]{battle.getSide1(), battle.getSide2()}) {
            for (ActiveClientBattlePokemon active : side.getActiveClientBattlePokemon()) {
                ClientBattlePokemon pokemon = active.getBattlePokemon();
                if (pokemon != null && stripOwner(pokemon.getDisplayName().getString()).equalsIgnoreCase(stripOwner(name))) return pokemon;
            }
        }
        return null;
    }

    /** "player" when the owner prefix names an actor on the player's side, otherwise "opponent". */
    private static String sideOf(String name) {
        int ownerEnd = name.lastIndexOf("'s ");
        ClientBattleSide side = playerSide();
        if (ownerEnd < 0 || side == null) return "opponent";
        String owner = name.substring(0, ownerEnd);
        for (ClientBattleActor actor : side.getActors()) {
            if (actor.getDisplayName().getString().equalsIgnoreCase(owner)) return "player";
        }
        return "opponent";
    }

    private static ClientBattleSide playerSide() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        Minecraft mc = Minecraft.getInstance();
        if (battle == null || mc.player == null) return null;
        for (ClientBattleSide side : new ClientBattleSide[]{battle.getSide1(), battle.getSide2()}) {
            for (ClientBattleActor actor : side.getActors()) {
                if (actor.getUuid().equals(mc.player.getUUID())) return side;
            }
        }
        return null;
    }

    private static String itemId(String itemName) {
        String id = itemName.toLowerCase().trim().replace(' ', '_');
        return id.substring(id.lastIndexOf(':') + 1);
    }

    /**
     * Calls the listener with the text of each battle message handled from now on.
     */
    public static void addListener(Consumer<String> listener) {
        LISTENERS.add(listener);
    }

    /**
     * The current battle's handled messages, oldest first.
     */
    public static List<String> getMessages() {
        return Collections.unmodifiableList(MESSAGES);
    }

    /**
     * The current weather id ("rain", "sun", "sandstorm", "hail", "snow"), "" when none.
     */
    public static String getCurrentWeather() {
        return weather;
    }

    /**
     * The current terrain id ("electric", "grassy", "misty", "psychic"), "" when none.
     */
    public static String getCurrentTerrain() {
        return terrain;
    }

    /**
     * The entry hazards on a side ("player" or "opponent"): hazard id ("stealthrock", "spikes",
     * "toxicspikes", "stickyweb") to layers, in the order they were set.
     */
    public static Map<String, Integer> getHazards(String side) {
        return Collections.unmodifiableMap(HAZARDS.getOrDefault(side, Map.of()));
    }

    /**
     * The current turn number, 0 before the first turn.
     */
    public static int getTurn() {
        return turn;
    }

    /**
     * A Pokemon's Terastal type (lowercase), or null.
     */
    public static String getTeraType(String name) {
        return TERA_TYPES.get(key(name));
    }

    /**
     * The type a Pokemon was changed into (lowercase), or null.
     */
    public static String getTransformedType(String name) {
        return TRANSFORMED_TYPES.get(key(name));
    }

    /**
     * The type added to a Pokemon (lowercase), or null.
     */
    public static String getAddedType(String name) {
        return ADDED_TYPES.get(key(name));
    }

    /**
     * The types (lowercase) of a Mega Evolved Pokemon's mega form, or null when it has not Mega Evolved.
     */
    public static List<String> getMegaTypes(String name) {
        return MEGA_TYPES.get(key(name));
    }

    /**
     * Whether a Pokemon has Mega Evolved in this battle.
     */
    public static boolean isMegaEvolved(String name) {
        return MEGA_TYPES.containsKey(key(name));
    }

    /**
     * A Pokemon's held item id (e.g. "scope_lens"), or null: the player's own Pokemon from its
     * team, others as far as the messages told.
     */
    public static String getHeldItem(String name) {
        ClientBattleSide side = playerSide();
        if (side != null) {
            for (ClientBattleActor actor : side.getActors()) {
                for (Pokemon pokemon : actor.getPokemon()) {
                    if (pokemon.getSpecies().getName().equalsIgnoreCase(key(name))) {
                        return pokemon.heldItem().isEmpty() ? null : itemId(pokemon.heldItem().toString());
                    }
                }
            }
        }
        return HELD_ITEMS.get(key(name));
    }

    /**
     * A Pokemon's non-zero stat stages on a side ("player" or "opponent"): "ATK", "DEF", "SPA",
     * "SPD", "SPE", "ACC", "EVA" and "Crit" to stages.
     */
    public static Map<String, Integer> getStatStagesForPokemon(String side, String name) {
        return Collections.unmodifiableMap(STAT_STAGES.getOrDefault(side + ":" + key(name), Map.of()));
    }

    /**
     * A Pokemon's non-zero stat stages, on whichever side it is.
     */
    public static Map<String, Integer> getStatStagesForPokemon(String name) {
        Map<String, Integer> stages = getStatStagesForPokemon("player", name);
        return stages.isEmpty() ? getStatStagesForPokemon("opponent", name) : stages;
    }

    /**
     * Every Pokemon's stat stages, keyed "side:name".
     */
    public static Map<String, Map<String, Integer>> getAllStatStages() {
        return Collections.unmodifiableMap(STAT_STAGES);
    }
}
