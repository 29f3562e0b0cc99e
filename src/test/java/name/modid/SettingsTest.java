package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import name.modid.client.BattleExtrasConfig;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client and server settings files: written with defaults, read back, clamped; a broken file gives the defaults and is kept. */
class SettingsTest {

    @Test
    void clientSettingsAreWrittenInTheConfigFolderAndClampedWhenRead(@TempDir Path dir) throws Exception {
        FMLPaths.loadAbsolutePaths(dir);
        BattleExtrasConfig.load();
        Path file = dir.resolve("config/cobblemon-battle-extras.json");
        assertTrue(Files.readString(file).contains("\"enableTypeIcons\": true"));

        Files.writeString(file, "{\"enableTypeIcons\": false, \"abilityPopupDuration\": 40, \"battleAnimationSpeed\": 0.2,"
                + " \"nameplateStyle\": 7, \"battleNameplateBrightness\": 0.75, \"battleLogScale\": 9, \"battleLogFontScale\": 0.1}");
        BattleExtrasConfig.load();
        assertFalse(BattleExtrasConfig.isTypeIconsEnabled());
        assertEquals(15f, BattleExtrasConfig.getAbilityPopupDurationSeconds());
        assertEquals(1f, BattleExtrasConfig.getBattleAnimationSpeed());
        assertEquals(2, BattleExtrasConfig.getNameplateStyle());
        assertEquals(1.5f, BattleExtrasConfig.getBattleNameplateBrightness());
        assertEquals(2f, BattleExtrasConfig.getBattleLogScale());
        assertEquals(0.5f, BattleExtrasConfig.getBattleLogFontScale());

        Files.writeString(file, "{ not json");
        BattleExtrasConfig.load();
        assertTrue(BattleExtrasConfig.isTypeIconsEnabled());
    }

    @Test
    void serverSettingsLoadSaveAndClamp(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("cobblemon-battle-extras-server.json");
        BattleExtrasServerConfig.load(dir);
        assertTrue(Files.readString(file).contains("\"battleSpeedMultiplier\": 1.0"));
        assertFalse(BattleExtrasServerConfig.isBattleSpeedModified());

        Files.writeString(file, "{\"hideOpponentPokeballTypes\": true, \"battleSpeedMultiplier\": 9}");
        BattleExtrasServerConfig.load(dir);
        assertTrue(BattleExtrasServerConfig.hideOpponentPokeballTypes());
        assertEquals(4f, BattleExtrasServerConfig.getBattleSpeedMultiplier());
        BattleExtrasServerConfig.get().battleSpeedMultiplier = 0.1f;
        assertEquals(0.5f, BattleExtrasServerConfig.getBattleSpeedMultiplier());
        assertTrue(BattleExtrasServerConfig.isBattleSpeedModified());
        BattleExtrasServerConfig.save(dir);
        assertTrue(Files.readString(file).contains("\"battleSpeedMultiplier\": 0.1"));

        Files.writeString(file, "{ not json");
        BattleExtrasServerConfig.load(dir);
        assertEquals(1f, BattleExtrasServerConfig.getBattleSpeedMultiplier());
        assertEquals("{ not json", Files.readString(file));
    }
}
