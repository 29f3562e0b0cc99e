/*
 * Checks the battle HUD by playing a scripted session through Launcher.play and matching the draw
 * calls that each frame records. frames() appends extra commands to the shared BATTLE script and
 * splits the printed output into one string of indented draw lines per frame, so the tests compare
 * texts and blit coordinates. A config file written into the run folder before playing switches
 * the HUD elements off. The opacity helper is checked directly on ARGB integers.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.launch.Launcher;

/** The battle HUD renderers in the stand-in host: what a frame draws for the state the battle messages set. */
class BattleHudTest {
    /**
     * Each type-icon blit line has this texture between its screen position and the coordinates
     * that follow, so the tests tell icons apart by those trailing coordinates.
     */
    private static final String TYPES = ": cobblemon:textures/gui/types.png ";
    /** A battle, its messages and the mouse on the opponent's tile, up to the first frame. */
    private static final String[] BATTLE = {"join", "species Pikachu electric", "species Charizard fire/flying",
        "pokemon player Pikachu", "pokemon opponent Charizard", "frame", "battle",
        "message It started to rain!", "message An electric current ran across the battlefield!",
        "message Polished stones float in the air around the opposing team!",
        "message Spikes were scattered on the ground all around the opposing team!",
        "message Spikes were scattered on the ground all around the opposing team!",
        "message Steve's Pikachu's Attack rose sharply.", "message It is now turn 3", "mouse 350 30", "frame"};

    /** What each frame drew, one string a frame; index 1 is the frame before the battle. */
    private static String[] frames(Path dir, String... then) throws Exception {
        String out = Launcher.play(dir, Stream.concat(Stream.of(BATTLE), Stream.of(then)).toArray(String[]::new));
        // The limit -1 keeps empty trailing parts, so a frame that drew nothing still yields a
        // blank entry, while part 0 is the output before the first frame. Each part keeps only its
        // leading two-space lines. The joiner ends every line with a newline, so a match like
        // ",62: Rain\n" pins the whole line.
        return Stream.of(out.split("\nframe:\n", -1))
                .map(frame -> frame.lines().takeWhile(line -> line.startsWith("  ")).collect(Collectors.joining("\n", "", "\n")))
                .toArray(String[]::new);
    }

    @Test
    void aFrameShowsTheBattleStateByTheTilesAndNothingOutsideABattle(@TempDir Path dir) throws Exception {
        String[] frames = frames(dir, "message Trainer's Charizard has Terastallized into the Water-type!", "display 2", "frame",
                "endbattle", "frame");
        // Frame 2 comes after all BATTLE messages, with the mouse on the opponent. The two Spikes
        // messages show as ×2, and "rose sharply" shows as +2.
        String battle = frames[2];
        assertTrue(battle.contains("blit 154,12" + TYPES + "144,0"));
        assertTrue(battle.contains("blit 247,12" + TYPES + "36,0\n  blit 261,12" + TYPES + "324,0"));
        assertTrue(battle.contains("text 154,26: ATK +2"));
        assertTrue(battle.contains("text 196,52: Turn 3"));
        assertTrue(battle.contains(",62: Rain\n") && battle.contains(",72: Electric Terrain\n"));
        assertTrue(battle.contains("text 353,52: Stealth Rock\n  text 368,62: Spikes ×2"));
        // The tooltip lists fire/flying matchups. Rock hits both types for 2×2 = ×4, Grass is
        // halved twice for ×0.25, and Ground is 0 because of flying.
        assertTrue(battle.contains(": Trainer's Charizard\n  text 149,34: Weak ×4: Rock\n  text 149,44: Weak ×2: Water, Electric\n"
                + "  text 149,54: Resists ×0.5: Fire, Fighting, Steel, Fairy\n  text 149,64: Resists ×0.25: Grass, Bug\n"
                + "  text 149,74: Immune: Ground"));
        // After the Terastallize line the icon at 261,12 changes, and the tooltip fits Water
        // alone: Grass and Electric are ×2, and there is no immunity.
        String tera = frames[3];
        assertTrue(tera.contains("blit 261,12" + TYPES + "72,0") && !tera.contains(TYPES + "324,0"));
        assertTrue(tera.contains("Weak ×2: Grass, Electric") && !tera.contains("Immune"));
        // Frame 1 comes before "battle" and frame 4 after "endbattle", and both must draw nothing.
        assertTrue(frames[1].isBlank() && frames[4].isBlank());
    }

    @Test
    void switchingTheOptionsOffRemovesTheirElements(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cobblemon-battle-extras.json"), "{\"enableTypeIcons\": false, \"enableStatStages\": false,"
                + " \"enableWeatherTerrain\": false, \"enableEntryHazards\": false, \"enableTurnCounter\": false,"
                + " \"enableWeaknessTooltip\": false, \"useEnhancedBattleLogStyle\": false}");
        String battle = frames(dir)[2];
        // The player's name label still draws, so an empty frame cannot pass the loop below by
        // accident.
        assertTrue(battle.contains("text 16,14: Steve's Pikachu"), battle);
        for (String element : new String[]{TYPES, "ATK", "Turn", "Rain", "Terrain", "Stealth Rock", "Spikes", "Weak"}) {
            assertFalse(battle.contains(element), element);
        }
    }

    @Test
    void opacityScalesTheAlphaAndKeepsTheColor() {
        // An alpha of 0x80 times 0.5 gives 0x40 while the RGB bits stay; a factor of 1 keeps the
        // colour, and 0 clears only the alpha.
        assertEquals(0x40FFFFFF, BattleOpacityHelper.applyOpacity(0x80FFFFFF, 0.5f));
        assertEquals(0xFF123456, BattleOpacityHelper.applyOpacity(0xFF123456, 1.0f));
        assertEquals(0x00123456, BattleOpacityHelper.applyOpacity(0xFF123456, 0.0f));
    }
}
