package name.modid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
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
            """;

    @TempDir
    Path dir;

    /** Plays the session and returns each printed frame. */
    private List<String> frames(String session) throws Exception {
        String out = Launcher.play(dir, session.split("\n"));
        assertFalse(out.contains("error on line"), out);
        List<String> frames = new ArrayList<>();
        for (String part : out.split("\n> ")) {
            if (part.startsWith("frame")) frames.add(part);
        }
        return frames;
    }

    @Test
    void hoveringATileShowsItsTooltip() throws Exception {
        String frame = frames(BATTLE + """
                pokemon player Pikachu moves=thunderbolt:3,quickattack
                pokemon opponent Charizard
                battle
                mouse 30 190
                frame
                """).get(0);
        for (String line : List.of(": Thunderbolt", "types_small.png 72,0", "categories.png 0,16", ": Special",
                ": Power: 90 → 135 (STAB)", ": Accuracy: 100%", ": Crit: 4.17%", ": PP: 3/24", ": Effect: 10% Paralyze",
                ": Super effective ×2")) {
            assertTrue(frame.contains(line + "\n"), line + " in\n" + frame);
        }
    }

    @Test
    void arrowKeysShowTheSelectedTileAboveTheTilesAndEnterPicksIt() throws Exception {
        String out = Launcher.play(dir, (BATTLE + """
                pokemon player Pikachu moves=thunderbolt,quickattack,growl
                pokemon opponent Charizard
                battle
                frame
                key down
                key down
                frame
                mouse 120 190
                frame
                mouse 0 0
                key enter
                """).split("\n"));
        String[] frames = out.split("> frame");
        assertFalse(frames[1].contains("Power"), frames[1]);
        assertTrue(tooltipAboveTiles(frames[2], "Growl"), frames[2]);
        assertFalse(frames[2].contains("Power") || frames[2].contains("Crit") || frames[2].contains("effective"), frames[2]);
        assertTrue(frames[3].contains(": Power: 40") && !tooltipAboveTiles(frames[3], "Growl"), frames[3]);
        assertTrue(out.endsWith("answered: move growl\n"), out);
    }

    /** Whether the frame draws the name above the tiles' row at y 178. */
    private static boolean tooltipAboveTiles(String frame, String name) {
        Matcher m = Pattern.compile("text \\d+,(\\d+): " + name + "\n").matcher(frame);
        while (m.find()) {
            if (Integer.parseInt(m.group(1)) < 178) return true;
        }
        return false;
    }

    @Test
    void tooltipsOffShowNothing() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cobblemon-battle-extras.json"), "{\"enableMoveTooltips\": false}");
        String frame = frames(BATTLE + """
                pokemon player Pikachu moves=thunderbolt
                pokemon opponent Charizard
                battle
                mouse 30 190
                frame
                """).get(0);
        assertFalse(frame.contains("Power"), frame);
    }
}
