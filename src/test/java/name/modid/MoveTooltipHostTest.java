package name.modid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Launcher;

/** The move tooltips drawn by MoveTileMixin and the keyboard selection, played in the stand-in host. */
class MoveTooltipHostTest {

    private static final String BATTLE = """
            join
            species Pikachu electric
            species Charizard fire/flying Mega_X:fire/dragon
            move thunderbolt Thunderbolt electric special 90 100 15 effect=10
            move quickattack Quick_Attack normal physical 40 100 30
            move growl Growl normal status 0 100 40
            move surf Surf water special 90 100 15
            move slash Slash normal physical 70 100 20 crit=2
            move thunder Thunder electric special 110 70 10
            move focusblast Focus_Blast fighting special 120 70 5
            move swift Swift normal special 60 -1 20
            pokemon opponent Charizard
            """;

    @TempDir
    Path dir;

    /** Plays the battle with the player's Pikachu and the given lines; returns the printed frames (from index 1). */
    private String[] frames(String pikachuOptions, String lines) throws Exception {
        String out = Launcher.play(dir, (BATTLE + "pokemon player Pikachu " + pikachuOptions + "\nbattle\n" + lines).split("\n"));
        assertFalse(out.contains("error on line"), out);
        return out.split("> frame");
    }

    private static void assertShows(String frame, String... lines) {
        for (String line : lines) assertTrue(frame.contains(": " + line + "\n"), line + " in\n" + frame);
    }

    @Test
    void hoveringATileShowsItsTooltip() throws Exception {
        String frame = frames("moves=thunderbolt:3,quickattack", "mouse 30 190\nframe\n")[1];
        assertShows(frame, "Thunderbolt", "cobblemon:textures/gui/types_small.png 72,0", "cobblemon:textures/gui/categories.png 0,16",
                "Power: 90 → 135 (STAB)", "Accuracy: 100%", "Crit: 4.17%", "PP: 3/24", "Effect: 10% Paralyze", "Super effective ×2");
    }

    @Test
    void arrowKeysShowTheSelectedTileAboveTheTilesAndEnterPicksIt() throws Exception {
        String[] frames = frames("moves=thunderbolt,quickattack,growl",
                "frame\nkey down\nkey down\nframe\ndisplay 2\nmouse 120 190\nframe\nmouse 0 0\nkey enter\n");
        assertFalse(frames[1].contains("Power"), frames[1]);
        assertTrue(tooltipAboveTiles(frames[2], "Growl"), frames[2]);
        assertFalse(frames[2].contains("Power") || frames[2].contains("Crit") || frames[2].contains("effective"), frames[2]);
        assertTrue(frames[3].contains(": Power: 40") && !tooltipAboveTiles(frames[3], "Growl"), frames[3]);
        assertTrue(frames[3].endsWith("answered: move growl\n"), frames[3]);
    }

    /** Whether the frame draws the name above the tiles' top row at y 178. */
    private static boolean tooltipAboveTiles(String frame, String name) {
        Matcher m = Pattern.compile("text \\d+,(\\d+): " + name + "\n").matcher(frame);
        while (m.find()) {
            if (Integer.parseInt(m.group(1)) < 178) return true;
        }
        return false;
    }

    @Test
    void tooltipsOffShowNothing() throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("cobblemon-battle-extras.json"),
                "{\"enableMoveTooltips\": false}");
        String frame = frames("moves=thunderbolt", "mouse 30 190\nframe\n")[1];
        assertShows(frame, "Thunderbolt");
        assertFalse(frame.contains("Power"), frame);
    }

    @Test
    void terastalChangedMegaAndAddedTypesOverrideStabAndEffectiveness() throws Exception {
        String[] frames = frames("moves=thunderbolt,quickattack,surf", """
                message Steve's Pikachu has Terastallized into the Normal-type!
                message Water type was added to Steve's Pikachu!
                mouse 120 190
                frame
                mouse 30 215
                frame
                mouse 30 190
                message Grass type was added to Trainer's Charizard!
                frame
                message Trainer's Charizard has Mega Evolved!
                frame
                message Trainer's Charizard transformed into the Water type!
                frame
                message Trainer's Charizard has Terastallized into the Ground-type!
                frame
                """);
        assertShows(frames[1], "Power: 40 → 60 (STAB)");
        assertShows(frames[2], "Power: 90 → 135 (STAB)");
        assertShows(frames[3], "• Effective ×1");
        assertShows(frames[4], "Not very effective ×0.5");
        assertShows(frames[5], "Super effective ×2");
        assertShows(frames[6], "No effect ×0");
    }

    @Test
    void critChanceGoesByStages() throws Exception {
        String[] frames = frames("moves=thunderbolt,slash",
                "mouse 120 190\nframe\nmessage Steve's Pikachu is getting pumped!\nframe\nmouse 30 190\nframe\n");
        assertShows(frames[1], "Crit: 12.5%");
        assertShows(frames[2], "Crit: 100%");
        assertShows(frames[3], "Crit: 50%");
        assertShows(frames("item=scope_lens ability=superluck moves=thunderbolt", "mouse 30 190\nframe\n")[1], "Crit: 50%");
    }

    @Test
    void accuracyFollowsStagesLensAndRain() throws Exception {
        String[] frames = frames("item=wide_lens moves=thunder,focusblast,swift", """
                mouse 120 190
                frame
                message Steve's Pikachu's Accuracy fell.
                message It started to rain!
                frame
                mouse 30 190
                frame
                mouse 30 215
                frame
                """);
        assertShows(frames[1], "Accuracy: 70% → 76%");
        assertShows(frames[2], "Accuracy: 70% → 57%");
        assertShows(frames[3], "Accuracy: 70% → 100%");
        assertShows(frames[4], "Accuracy: Never misses");
    }
}
