/*
 * Checks the battle log panel by writing a config and then playing a short battle through
 * Launcher.play. It reads the text draws of each frame and the config the panel saves. Scripted
 * clicks and drags work the panel's header, corner and buttons. Every position, size, scale and
 * expanded state they change is written back to cobblemon-battle-extras.json in the run folder.
 * Message colouring is checked directly on EnhancedBattleLogRenderer.color.
 */
package name.modid.client.battlelog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import name.modid.client.BattleExtrasConfig;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.launch.Launcher;

/** The battle log panel in the stand-in host; a 160x52 panel at font scale 1 sits at 263,184 and fits 4 lines. */
class EnhancedBattleLogTest {
    private static final String SMALL = "\"battleLogWidth\": 160, \"battleLogHeight\": 52, \"battleLogFontScale\": 1.0";
    private static final String[] BATTLE = {"join", "species Pikachu electric", "pokemon player Pikachu", "pokemon opponent Pikachu",
            "battle", "message It started to rain!", "message Polished stones float in the air around the opposing team!",
            "message Steve's Pikachu's Attack rose sharply.", "message It is now turn 2"};

    /**
     * One folder per test is shared by all play calls in it, so config() reads what the last call
     * saved.
     */
    @TempDir
    Path run;

    /** Plays the battle, then the session, with the given config; returns the texts of each frame. */
    private List<List<String>> play(String config, String... session) throws Exception {
        Files.createDirectories(run.resolve("config"));
        Files.writeString(run.resolve("config/cobblemon-battle-extras.json"), "{" + config + "}");
        String out = Launcher.play(run, Stream.concat(Arrays.stream(BATTLE), Arrays.stream(session)).toArray(String[]::new));
        List<List<String>> frames = new ArrayList<>();
        // Splitting on the marker puts the output before the first frame in part 0, which subList
        // drops; each frame keeps its indented lines, trimmed.
        for (String part : out.split("frame:\n")) {
            frames.add(part.lines().takeWhile(l -> l.startsWith("  ")).map(String::trim).toList());
        }
        return frames.subList(1, frames.size());
    }

    private String config() throws Exception {
        return Files.readString(run.resolve("config/cobblemon-battle-extras.json"));
    }

    @Test
    void aBattleFrameShowsThePanelWithTheLatestMessages() throws Exception {
        List<String> frame = play("", "frame").get(0);
        assertTrue(frame.contains("text 126,38: Battle Log"), frame::toString);
        assertTrue(frame.stream().anyMatch(t -> t.endsWith(": It is now turn 2")), frame::toString);
    }

    @Test
    void theEnhancedStyleOffDrawsNothing() throws Exception {
        List<String> frame = play("\"useEnhancedBattleLogStyle\": false", "frame").get(0);
        assertTrue(frame.contains("text 16,14: Steve's Pikachu"), frame::toString);
        assertTrue(frame.stream().noneMatch(t -> t.contains("Battle Log")), frame::toString);
    }

    @Test
    void theNewestLinesThatFitAreDrawnAndTheSizeAndFontControlsChangeThem() throws Exception {
        List<List<String>> frames = play(SMALL, "frame", "click 388 190", "frame", "drag 420 233 420 280", "frame");
        // At font scale 1, lines sit 9 pixels apart from y 198, and the four newest fit, newest
        // last. The Stealth Rock message wraps, so only its tail is the top line.
        assertEquals(List.of("text 265,198: air around the opposing team!", "text 265,207: Steve's Pikachu's Attack rose",
                "text 265,216: sharply.", "text 265,225: It is now turn 2"), body(frames.get(0)));
        // The click at 388,190 raises the font scale, and then only 3 lines fit.
        assertEquals(3, body(frames.get(1)).size(), "font scale 1.1 fits 3 lines");
        // Dragging the corner at 420,233 down by 47 adds enough height for every message, so the
        // oldest one comes first.
        assertTrue(body(frames.get(2)).get(0).endsWith("It started to rain!"), frames.get(2)::toString);
    }

    private static List<String> body(List<String> frame) {
        // Body lines are texts with x in 260–269, next to the panel's left edge at 263, excluding
        // the header.
        return frame.stream().filter(t -> t.matches("text 26\\d,\\d+: .*") && !t.endsWith("Battle Log")).toList();
    }

    @Test
    void draggingTheHeaderMovesAndSavesTheClampedPositionAndRightClickResetsIt() throws Exception {
        List<List<String>> frames = play(SMALL, "drag 300 190 200 100", "frame", "drag 200 100 600 300", "frame",
                "click 300 234 right", "frame");
        // Dragging the header by -100,-90 moves the panel from 263,184 to 163,94, and the header
        // text sits 3 right of and 2 below the panel's corner, at 166,96.
        assertTrue(frames.get(0).contains("text 166,96: Battle Log"), frames.get(0)::toString);
        // The drag toward 600,300 is clamped, leaving the header at 270,230 instead of following
        // the mouse.
        assertTrue(frames.get(1).contains("text 270,230: Battle Log"), "the header stays on screen");
        // A right click on the header puts the panel back at 263,184 and turns the custom position
        // off.
        assertTrue(frames.get(2).contains("text 266,186: Battle Log"), frames.get(2)::toString);
        assertTrue(config().contains("\"battleLogCustomPosition\": false"));

        // A fresh play restarts from SMALL, so this single drag saves 163,94, the same spot the
        // first frame showed.
        play(SMALL, "drag 300 190 200 100");
        assertTrue(config().contains("\"battleLogX\": 163") && config().contains("\"battleLogY\": 94"));
    }

    @Test
    void clickingTheHeaderCollapsesAndExpandsAndABattleStartExpandsWhenAutoExpandIsOn() throws Exception {
        // The first click collapses the panel; the later click at 300,228 hits the header where it
        // now sits and expands it again.
        List<List<String>> frames = play(SMALL, "click 300 190", "frame", "display 2", "click 300 228", "frame");
        assertEquals(List.of(), body(frames.get(0)));
        assertTrue(frames.get(0).contains("text 266,226: Battle Log"), "collapsed, only the header shows");
        assertEquals(4, body(frames.get(1)).size());
        assertTrue(config().contains("\"battleLogExpanded\": true"));

        // A saved collapsed state is opened again when the battle starts, unless
        // enableAutoExpandLog is off.
        assertEquals(4, body(play(SMALL + ", \"battleLogExpanded\": false", "frame").get(0)).size());
        assertEquals(0, body(play(SMALL + ", \"battleLogExpanded\": false, \"enableAutoExpandLog\": false", "frame").get(0)).size());
    }

    @Test
    void cornerDragResizesAndButtonsStepTheScales() throws Exception {
        // Dragging the corner to 300,200 would give 160-120 = 40 by 52-33 = 19, so the size stops
        // at the least, 120x40; the two clicks then leave font scale 0.9 and panel scale 1.1.
        play(SMALL, "drag 420 233 300 200", "click 412 200", "click 370 200");
        assertTrue(config().contains("\"battleLogWidth\": 120") && config().contains("\"battleLogHeight\": 40"), "kept at the least size");
        assertTrue(config().contains("\"battleLogFontScale\": 0.9") && config().contains("\"battleLogScale\": 1.1"));
    }

    @Test
    void messagesAreColoredByKindOnlyWhenColoringIsOn() throws Exception {
        FMLPaths.loadAbsolutePaths(run);
        int[] kinds = Stream.of("It is now turn 3", "Steve's Pikachu's Static activated!", "Pikachu's Speed rose.",
                "Pikachu's Defense harshly fell.", "The sandstorm rages.", "Steve's Roserade used Tackle!")
                .mapToInt(EnhancedBattleLogRenderer::color).toArray();
        // Turn, ability, stat rise, stat fall, weather and move lines each get a different colour,
        // with the move line left opaque white.
        assertEquals(6, Arrays.stream(kinds).distinct().count());
        assertEquals(0xFFFFFFFF, kinds[5]);
        BattleExtrasConfig.get().enableBattleLogColoring = false;
        // With colouring off, even the turn line is white.
        assertEquals(0xFFFFFFFF, EnhancedBattleLogRenderer.color("It is now turn 3"));
    }
}
