/*
 * Keeps one lazily created server settings object, read from and written to a pretty-printed JSON
 * file with Gson. load replaces the shared instance, and writes a defaults file when none exists;
 * get() triggers that load on first use. The static accessors all read through get(), and the
 * speed accessors clamp the stored value.
 */
package name.modid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

/**
 * Server-side configuration for Battle Extras.
 * Synced to clients.
 */
public class BattleExtrasServerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "cobblemon-battle-extras-server.json";
    
    private static BattleExtrasServerConfig INSTANCE;
    
    // Server-side option: hide opponent Pokéball types
    public boolean hideOpponentPokeballTypes = false;
    
    // Battle animation speed multiplier (1.0 = normal, 2.0 = 2x speed, etc.)
    public float battleSpeedMultiplier = 1.0f;
    
    /**
     * If load(Path) was never called, this passes null, so the file is looked up in a "config"
     * folder relative to the working directory.
     */
    public static BattleExtrasServerConfig get() {
        if (INSTANCE == null) {
            load(null);
        }
        return INSTANCE;
    }
    
    public static void load(Path configDir) {
        File configFile = getConfigFile(configDir);
        
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                INSTANCE = GSON.fromJson(reader, BattleExtrasServerConfig.class);
                // Gson returns null for an empty file, so defaults stand in rather than leaving
                // the instance null.
                if (INSTANCE == null) {
                    INSTANCE = new BattleExtrasServerConfig();
                }
                CobblemonBattleInfo.LOGGER.info("[BattleExtras] Loaded server config from {}", configFile.getAbsolutePath());
            } catch (Exception e) {
                CobblemonBattleInfo.LOGGER.error("[BattleExtras] Failed to load server config, using defaults", e);
                INSTANCE = new BattleExtrasServerConfig();
            }
        } else {
            // With no file yet, defaults are kept and written out so a file exists to edit.
            INSTANCE = new BattleExtrasServerConfig();
            save(configDir);
        }
    }
    
    public static void save(Path configDir) {
        if (INSTANCE == null) {
            return;
        }
        
        File configFile = getConfigFile(configDir);
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(INSTANCE, writer);
            CobblemonBattleInfo.LOGGER.info("[BattleExtras] Saved server config to {}", configFile.getAbsolutePath());
        } catch (IOException e) {
            CobblemonBattleInfo.LOGGER.error("[BattleExtras] Failed to save server config", e);
        }
    }
    
    private static File getConfigFile(Path configDir) {
        if (configDir != null) {
            return configDir.resolve(CONFIG_FILE).toFile();
        }
        return new File("config", CONFIG_FILE);
    }
    
    // Convenience accessors
    public static boolean hideOpponentPokeballTypes() {
        return get().hideOpponentPokeballTypes;
    }
    
    /**
     * The stored field is left as is, so a stored 6.0 returns 4.0 and a stored 0.2 returns 0.5.
     */
    public static float getBattleSpeedMultiplier() {
        float speed = get().battleSpeedMultiplier;
        // Clamp between 0.5x and 4.0x
        return Math.max(0.5f, Math.min(4.0f, speed));
    }
    
    /**
     * Uses the clamped value with a ±0.01 band: 1.005 counts as normal, while a stored 0.3
     * (clamped to 0.5) counts as modified.
     */
    public static boolean isBattleSpeedModified() {
        float speed = getBattleSpeedMultiplier();
        return speed < 0.99f || speed > 1.01f; // Allow small floating point tolerance
    }
}
