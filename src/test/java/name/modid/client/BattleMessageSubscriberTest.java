/*
 * Feeds battle message lines to BattleMessageSubscriber and checks the state it derives: stat
 * stages, hazards, weather, terrain, type changes, held items, turn, message log and popups. The
 * unit tests share one ClientBattle built before each test. They push lines into its message
 * queue, call tick() so the subscriber reads them, and then query its static getters. The two
 * session tests instead run a scripted game through Launcher.play and read state through game(),
 * which reaches the subscriber class loaded by the launcher, while capturing standard output to
 * see the battle log.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.platform.Window;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.launch.Launcher;

/** Battle messages read into battle state, logged, and shown as ability popups. */
class BattleMessageSubscriberTest {
    /**
     * One UUID serves both the local player and the side-1 actor, so that actor is the player's
     * own.
     */
    private static final UUID STEVE = UUID.randomUUID();
    private ClientBattle battle;
    private ClientBattleActor steve;

    @BeforeEach
    void startBattle(@TempDir Path dir) throws Exception {
        FMLPaths.loadAbsolutePaths(dir);
        new Minecraft(new Window(854, 480, 2)).player = new LocalPlayer("Steve", STEVE, 0);
        battle = new ClientBattle(UUID.randomUUID());
        steve = new ClientBattleActor("p1", Component.literal("Steve"), STEVE);
        battle.getSide1().getActors().add(steve);
        CobblemonClient.INSTANCE.setBattle(battle);
        // A first tick lets the subscriber see this new battle before any lines arrive; the last
        // test shows that a tick on a different battle resets its state.
        BattleMessageSubscriber.tick();
    }

    /** Each argument is one message line as Cobblemon's queue holds it. */
    private void lines(String... lines) {
        // All arguments go in as a single queued message, each line a FormattedCharSequence; this
        // is how wrapped text arrives, and it lets the last test check joining.
        battle.getMessages().add(Stream.of(lines).map(l -> FormattedCharSequence.forward(l, Style.EMPTY)).toList());
        BattleMessageSubscriber.tick();
    }

    private static Object game(String method, Object... args) throws Exception {
        // The launcher's class loader has its own copy of the class with its own statics, so the
        // values read are those the played session set, not those of the test's copy.
        Class<?> subscriber = Class.forName("name.modid.client.BattleMessageSubscriber", true, Launcher.current());
        for (Method m : subscriber.getMethods()) {
            // The first public method with that name and argument count is called statically.
            // Overloads with the same count are not told apart, but the one- and two-argument
            // getStatStagesForPokemon differ in count.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    void aBattlesMessagesOfNicknamedPokemonSetItsStateGoToChatAndLogAndShowOneAbilityPopup(@TempDir Path dir) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer to catch the "[Battle]" log lines, and it is
        // restored in finally even if the session throws.
        System.setOut(new PrintStream(log, true));
        String out;
        try {
            // Nicknames use underscores in the spawn commands and appear with spaces in the
            // messages, while the checks below expect state keyed by species, not nickname.
            out = Launcher.play(dir, "join", "species Pikachu electric", "species Charizard fire/flying Mega_X:fire/dragon",
                    "move thunderbolt Thunderbolt electric special 90 100 15",
                    "pokemon player Pikachu name=Sparky item=leftovers moves=thunderbolt", "pokemon opponent Charizard name=Big_Blaze",
                    "battle", "message It started to rain!", "message An electric current ran across the battlefield!",
                    "message Polished stones float in the air around your team!",
                    "message Spikes were scattered on the ground all around the opposing team!",
                    "message Steve's Sparky's Attack rose sharply.", "message Steve's Sparky is getting pumped!",
                    "message Trainer's Big Blaze has Mega Evolved!",
                    "message Trainer's Big Blaze's Blaze activated!", "message Trainer's Big Blaze's Blaze activated!",
                    "message It is now turn 3", "mouse 30 190", "frame", "mouse 350 30", "frame");
        } finally {
            System.setOut(stdout);
        }
        assertFalse(out.contains("error"), out);
        assertTrue(out.contains("message in 3 lines"));
        assertEquals("rain", game("getCurrentWeather"));
        assertEquals("electric", game("getCurrentTerrain"));
        assertEquals(Map.of("stealthrock", 1), game("getHazards", "player"));
        assertEquals(Map.of("spikes", 1), game("getHazards", "opponent"));
        // The messages say Sparky, yet stages are stored under Pikachu: "rose sharply" is +2, and
        // "getting pumped" gives Crit +2.
        assertEquals(Map.of("ATK", 2, "Crit", 2), game("getStatStagesForPokemon", "player", "Pikachu"));
        // The item comes from item=leftovers in the team, since no message names it.
        assertEquals("leftovers", game("getHeldItem", "pikachu"));
        assertEquals(3, game("getTurn"));
        String types = ": cobblemon:textures/gui/types.png ";
        // After the Mega Evolved line, the opponent's icons follow the Mega_X form's fire/dragon
        // types.
        assertTrue(out.contains("blit 247,12" + types + "36,0\n  blit 261,12" + types + "504,0"), out);
        // With the mouse at 30,190, Crit +2 shows as 50%, and electric against fire/dragon is
        // 1×0.5 = ×0.5.
        assertTrue(out.contains(": Crit: 50%\n") && out.contains(": Not very effective ×0.5\n"), out);
        // Fire/dragon is weak to Ground and Rock through fire and to Dragon through dragon, all
        // ×2.
        assertTrue(out.contains(": Weak ×2: Ground, Rock, Dragon\n"), out);
        // The two identical Blaze lines make one popup, and it shows in both frames, so the text
        // occurs twice.
        assertEquals(2, out.split("Ability Activated!").length - 1, "one popup, in each of two frames");
        assertTrue(out.contains("text 171,171: Big Blaze's Blaze"));
        assertTrue(out.contains("chat: It started to rain!"));
        assertTrue(log.toString().contains("[Battle] It is now turn 3"));
    }

    @Test
    void chatAndLogStayQuietWhenTheirOptionsAreOff(@TempDir Path dir) throws Exception {
        java.nio.file.Files.createDirectories(dir.resolve("config"));
        // Only chat and log recording are switched off; the weather check shows that the message
        // is still parsed.
        java.nio.file.Files.writeString(dir.resolve("config/cobblemon-battle-extras.json"),
                "{\"enableBattleLogChatMessages\": false, \"enableBattleLogRecording\": false}");
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        String out;
        try {
            out = Launcher.play(dir, "join", "species Eevee normal", "pokemon player Eevee", "pokemon opponent Eevee", "battle",
                    "message It started to rain!", "tick");
        } finally {
            System.setOut(stdout);
        }
        assertFalse(log.toString().contains("It started to rain!"));
        assertFalse(out.contains("chat: It started to rain!"), out);
        assertEquals("rain", game("getCurrentWeather"));
    }

    @Test
    void stagesAddUpPerSideClampAtSixAndAreCleared() {
        // "drastically" is +3, so three rises sum to 9 and clamp at 6; the "won't go any higher"
        // line changes nothing.
        lines("Steve's Pikachu's Attack rose drastically.", "Steve's Pikachu's Attack rose drastically.",
                "Steve's Pikachu's Attack rose drastically.", "Steve's Pikachu's Attack won't go any higher.",
                "Trainer's Gyarados's Speed harshly fell.", "Gyarados's Evasion severely fell.", "Steve's Pikachu's Defense fell.");
        // The one-argument getter ignores case. Gyarados's two stages come from one line with its
        // owner and one without, and both land on the opponent's entry.
        assertEquals(Map.of("ATK", 6, "DEF", -1), BattleMessageSubscriber.getStatStagesForPokemon("PIKACHU"));
        assertEquals(Map.of("SPE", -2, "EVA", -3), BattleMessageSubscriber.getStatStagesForPokemon("opponent", "gyarados"));
        // Stages are kept per side, so the player has no Gyarados entry.
        assertEquals(Map.of(), BattleMessageSubscriber.getStatStagesForPokemon("player", "gyarados"));
        lines("Steve's Pikachu's Defense rose.", "Trainer's Gyarados's stat changes were removed!");
        // DEF goes from -1 back to 0 and the entry is dropped, not kept at 0; the removal line
        // clears only Gyarados.
        assertEquals(Map.of("ATK", 6), BattleMessageSubscriber.getStatStagesForPokemon("pikachu"));
        assertEquals(Map.of(), BattleMessageSubscriber.getStatStagesForPokemon("gyarados"));
        // This line clears the stages of every Pokémon on both sides.
        lines("All stat changes were eliminated!");
        assertTrue(BattleMessageSubscriber.getAllStatStages().isEmpty());
    }

    @Test
    void hazardsStackToTheirLayersPerSideAndAreRemoved() {
        String spikes = "Spikes were scattered on the ground all around the opposing team!";
        String toxic = "Poison spikes were scattered on the ground all around the opposing team!";
        // Four Spikes lines cap at 3 layers and three Toxic Spikes lines cap at 2. "opposing team"
        // lines go to the opponent and "your team" lines to the player.
        lines(spikes, spikes, spikes, spikes, toxic, toxic, toxic, "Polished stones float in the air around your team!",
                "A sticky web has been laid on the ground around your team!");
        assertEquals(Map.of("spikes", 3, "toxicspikes", 2), BattleMessageSubscriber.getHazards("opponent"));
        assertEquals(Map.of("stealthrock", 1, "stickyweb", 1), BattleMessageSubscriber.getHazards("player"));
        // Each removal line drops only its own hazard; the sticky web line has no "!" and still
        // matches.
        lines("The spikes disappeared from the ground around the opposing team!",
                "The sticky web has disappeared from the ground around your team", "It is now turn 2");
        assertEquals(Map.of("toxicspikes", 2), BattleMessageSubscriber.getHazards("opponent"));
        assertEquals(Map.of("stealthrock", 1), BattleMessageSubscriber.getHazards("player"));
        assertEquals(2, BattleMessageSubscriber.getTurn());
    }

    @Test
    void weatherAndTerrainStartAndEnd() {
        // Weather and terrain are separate, so sun and misty terrain are held at once.
        lines("The sunlight turned harsh!", "Mist swirls around the battlefield!");
        assertEquals("sun", BattleMessageSubscriber.getCurrentWeather());
        assertEquals("misty", BattleMessageSubscriber.getCurrentTerrain());
        // The fading line clears sun before sandstorm sets; when terrain ends it becomes an empty
        // string, not null.
        lines("The sunlight faded.", "The sandstorm rages.", "The mist disappeared from the battlefield.");
        assertEquals("sandstorm", BattleMessageSubscriber.getCurrentWeather());
        assertEquals("", BattleMessageSubscriber.getCurrentTerrain());
    }

    @Test
    void typeOverridesAndMegaEvolution() {
        // Ampharos gets a Mega form with electric/dragon, and the active battle Pokémon below puts
        // it on Steve's side, so getMegaTypes can return that form's types.
        PokemonSpecies.INSTANCE.register(new Species("Ampharos", List.of(
                new FormData("Normal", List.of(ElementalTypes.INSTANCE.get("electric"))),
                new FormData("Mega", List.of(ElementalTypes.INSTANCE.get("electric"), ElementalTypes.INSTANCE.get("dragon"))))));
        PokemonProperties ampharos = new PokemonProperties();
        ampharos.setSpecies("cobblemon:ampharos");
        steve.getActivePokemon().add(new ActiveClientBattlePokemon(steve,
                new ClientBattlePokemon(UUID.randomUUID(), Component.literal("Steve's Ampharos"), ampharos, 100, 100, true)));
        // Called first to clear any pending flag, so the true read after the messages comes from
        // them.
        CritChanceCache.shouldClearAndReset();
        lines("Trainer's Gyarados has Terastallized into the Fire-type!", "Steve's Pikachu transformed into the Water type!",
                "Grass type was added to Trainer's Snorlax!", "Steve's Ampharos has Mega Evolved!");
        assertEquals("fire", BattleMessageSubscriber.getTeraType("Gyarados"));
        assertEquals("water", BattleMessageSubscriber.getTransformedType("pikachu"));
        assertEquals("grass", BattleMessageSubscriber.getAddedType("snorlax"));
        assertTrue(BattleMessageSubscriber.isMegaEvolved("ampharos"));
        assertEquals(List.of("electric", "dragon"), BattleMessageSubscriber.getMegaTypes("Ampharos"));
        // A Pokémon that never Mega Evolved gives null, not an empty list.
        assertNull(BattleMessageSubscriber.getMegaTypes("pikachu"));
        // The flag reads true once after these lines and false on the next call.
        assertTrue(CritChanceCache.shouldClearAndReset());
        assertFalse(CritChanceCache.shouldClearAndReset());
    }

    @Test
    void heldItemsComeFromTheTeamAndFromMessages() {
        Species pikachu = new Species("Pikachu", List.of(new FormData("Normal", List.of(ElementalTypes.INSTANCE.get("electric")))));
        // Pikachu holds a Razor Claw in Steve's team, so its item is known without any message,
        // and it is reported without the namespace.
        steve.getPokemon().add(new Pokemon(pikachu, pikachu.getStandardForm(), null, new ItemStack("cobblemon:razor_claw", 1)));
        lines("Steve's Pikachu frisked Trainer's Gyarados and found its Wide Lens!",
                "Trainer's Snorlax restored a little HP using its Leftovers!", "Trainer's Snorlax ate its Sitrus Berry!");
        assertEquals("razor_claw", BattleMessageSubscriber.getHeldItem("Pikachu"));
        // Frisk reveals the opponent's item as a lower-case id with underscores.
        assertEquals("wide_lens", BattleMessageSubscriber.getHeldItem("gyarados"));
        // After Leftovers healing and an eaten Sitrus Berry, Snorlax has no item recorded.
        assertNull(BattleMessageSubscriber.getHeldItem("snorlax"));
    }

    @Test
    void wrappedLinesAreJoinedUnknownTextChangesNothingAndANewBattleStartsClean() {
        // The first two lines form one wrapped message and are joined with a space; "The crowd
        // cheers." matches nothing but is still logged.
        lines("Trainer's Gyarados's Special", "Defense rose.", "The crowd cheers.", "It started to snow!");
        assertEquals(List.of("Trainer's Gyarados's Special Defense rose.", "The crowd cheers.", "It started to snow!"),
                BattleMessageSubscriber.getMessages());
        // Special Defense maps to SPD, and the joined line is the only one that changes stages.
        assertEquals(Map.of("SPD", 1), BattleMessageSubscriber.getStatStagesForPokemon("gyarados"));
        assertEquals(1, BattleMessageSubscriber.getAllStatStages().size());
        // A different battle seen on the next tick resets weather, log and stages.
        CobblemonClient.INSTANCE.setBattle(new ClientBattle(UUID.randomUUID()));
        BattleMessageSubscriber.tick();
        assertEquals("", BattleMessageSubscriber.getCurrentWeather());
        assertTrue(BattleMessageSubscriber.getMessages().isEmpty() && BattleMessageSubscriber.getAllStatStages().isEmpty());
    }
}
