package name.modid.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

/**
 * Configuration for Cobblemon Battle Extras features.
 * Stored in cobblemon-battle-extras.json in the platform config directory.
 */
public class BattleExtrasConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "cobblemon-battle-extras.json";
    
    private static BattleExtrasConfig INSTANCE;
    
    // Feature toggles
    public boolean enableTypeIcons = true;
    public boolean enableStatStages = true;
    public boolean enableAbilityPopups = true;
    public float abilityPopupDuration = 3.0f;  // Configurable duration in seconds (1-15)
    public boolean enableWeatherTerrain = true;
    public boolean enableEntryHazards = true;
    public boolean enableControllerNavigation = true;
    public boolean enableAutoExpandLog = true;
    
    // Battle nameplates
    public boolean enableBattleNameplates = true;
    public int nameplateStyle = 0; // 0 = Live Battle, 1 = Alt (Gradient), 2 = Simplified
    public float battleNameplateOpacity = 1.0f; // 0.0 to 1.0 (alpha / transparency)
    public float battleNameplateBrightness = 0.5f; // 0.0 to 1.0 (brightness, 0.5 = normal)
    
    // Further features
    public boolean enableScreensDisplay = true; // Reflect Screen / Light Screen overlay
    public boolean enableVolatileStatusIcons = true; // Ingrain, Aqua Ring, Infatuation above HP bars
    public boolean enableMoveTooltips = true; // Gen 8+ style damage calc tooltips on move hover
    public boolean enableSwitchTooltips = true; // HP bar tooltips for team Pokemon
    public boolean enableInstantNPCForfeit = false; // Skip "Are you sure?" when forfeiting NPC battles
    public boolean enableBattleLogChatMessages = true; // Send battle log messages to chat
    public boolean enableInstantWildRun = true; // Instantly run from wild battles without dialogue
    
    // Battle display options
    public boolean enableTurnCounter = true; // Show turn number during battles
    public boolean enablePokemonCount = true; // Show Pokemon remaining in team preview
    public boolean hideOpponentPokeballTypes = false; // Hide Pokéball types of opponent Pokemon
    public boolean enableBButtonReenterBattle = true; // B button re-enters battle GUI after closing
    public float battleAnimationSpeed = 1.0f; // Multiplier for battle animation speed (1.0 = normal)
    public boolean enableWeaknessTooltip = true; // Gen 8+ style weakness display on Pokemon battle icons (hover for tooltip)
    public boolean enableBattleLogColoring = true; // Battle log coloring
    public boolean enableBattleLogRecording = true; // Allow server to record battle text to logs
    public boolean enableSpeedRange = true; // Show speed range on team preview hover instead of exact speed
    public boolean useEnhancedBattleLogStyle = true; // Use custom enhanced rendering (false = vanilla Cobblemon, true = our custom style)
    
    // Battle log customization
    public boolean battleLogCustomPosition = false; // Use custom position instead of default
    public int battleLogX = -1; // Custom X position (-1 = auto)
    public int battleLogY = -1; // Custom Y position (-1 = auto)
    public float battleLogScale = 1.0f; // Battle log scale multiplier
    public int battleLogWidth = 300; // Battle log width in pixels
    public int battleLogHeight = 200; // Battle log height in pixels
    public boolean battleLogExpanded = true; // Whether battle log is expanded by default
    public float battleLogFontScale = 0.9f; // Font scale multiplier
    
    public static BattleExtrasConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }
    
    public static void load() {
        File configFile = getConfigFile();
        
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                INSTANCE = GSON.fromJson(reader, BattleExtrasConfig.class);
                if (INSTANCE == null) {
                    INSTANCE = new BattleExtrasConfig();
                }
                CobblemonBattleInfoClient.LOGGER.debug("Loaded config from {}", configFile.getAbsolutePath());
            } catch (IOException | JsonParseException e) {
                CobblemonBattleInfoClient.LOGGER.error("Failed to load config: {}", e.getMessage());
                INSTANCE = new BattleExtrasConfig();
            }
        } else {
            INSTANCE = new BattleExtrasConfig();
            save();
        }
    }
    
    public static void save() {
        if (INSTANCE == null) {
            INSTANCE = new BattleExtrasConfig();
        }
        
        File configFile = getConfigFile();
        try {
            configFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(INSTANCE, writer);
                CobblemonBattleInfoClient.LOGGER.debug("Saved config to {}", configFile.getAbsolutePath());
            }
        } catch (IOException e) {
            CobblemonBattleInfoClient.LOGGER.error("Failed to save config: {}", e.getMessage());
        }
    }
    
    private static File getConfigFile() {
        return Services.PLATFORM.getConfigDir().resolve(CONFIG_FILE).toFile();
    }
    
    // Convenience accessors
    public static boolean isTypeIconsEnabled() {
        return get().enableTypeIcons;
    }
    
    public static boolean isStatStagesEnabled() {
        return get().enableStatStages;
    }
    
    public static boolean isSpeedRangeEnabled() {
        return get().enableSpeedRange;
    }

    
    public static boolean isAbilityPopupsEnabled() {
        return get().enableAbilityPopups;
    }
    
    public static float getAbilityPopupDurationSeconds() {
        float seconds = get().abilityPopupDuration;
        if (Float.isNaN(seconds)) return 3.0f;
        return Math.max(1.0f, Math.min(15.0f, seconds)); // Clamp between 1-15 seconds
    }
    
    public static boolean isWeatherTerrainEnabled() {
        return get().enableWeatherTerrain;
    }
    
    public static boolean isEntryHazardsEnabled() {
        return get().enableEntryHazards;
    }
    
    public static boolean isControllerNavigationEnabled() {
        return get().enableControllerNavigation;
    }
    
    public static boolean isAutoExpandLogEnabled() {
        return get().enableAutoExpandLog;
    }
    
    public static boolean isSelectionHighlightEnabled() {
        // Always enabled
        return true;
    }
    
    public static boolean isBattleNameplatesEnabled() {
        return get().enableBattleNameplates;
    }
    
    public static boolean useAlternativeNameplateStyle() {
        return get().nameplateStyle == 1;
    }
    
    public static boolean useSimplifiedNameplateStyle() {
        return get().nameplateStyle == 2;
    }
    
    public static int getNameplateStyle() {
        int style = get().nameplateStyle;
        return Math.max(0, Math.min(2, style));
    }
    
    public static void cycleNameplateStyle() {
        get().nameplateStyle = (get().nameplateStyle + 1) % 3;
    }
    
    public static float getBattleNameplateOpacity() {
        float v = get().battleNameplateOpacity;
        if (Float.isNaN(v)) return 1.0f;
        return Math.max(0.0f, Math.min(1.0f, v));
    }
    
    public static float getBattleNameplateBrightness() {
        float v = get().battleNameplateBrightness;
        if (Float.isNaN(v)) return 1.0f; // Default to normal brightness (0.5 slider position)
        // Map 0-1 slider range to 0-2 brightness range
        // Slider at 0.5 should give brightness 1.0 (normal)
        // Slider at 0.0 should give brightness 0.0 (dark)
        // Slider at 1.0 should give brightness 2.0 (bright)
        // So we need to map 0->0, 0.5->1, 1->2
        // brightness = 2 * slider
        v = Math.max(0.0f, Math.min(1.0f, v));
        return v * 2.0f; // Linear mapping: 0->0, 0.5->1, 1->2
    }
    
    public static boolean isScreensDisplayEnabled() {
        return get().enableScreensDisplay;
    }
    
    public static boolean isVolatileStatusIconsEnabled() {
        return get().enableVolatileStatusIcons;
    }
    
    public static boolean isMoveTooltipsEnabled() {
        return get().enableMoveTooltips;
    }
    
    public static boolean isSwitchTooltipsEnabled() {
        return get().enableSwitchTooltips;
    }
    
    public static boolean isInstantNPCForfeitEnabled() {
        return get().enableInstantNPCForfeit;
    }
    
    public static boolean isBattleLogChatMessagesEnabled() {
        return get().enableBattleLogChatMessages;
    }
    
    public static boolean isInstantWildRunEnabled() {
        return get().enableInstantWildRun;
    }
    
    
    public static boolean isTurnCounterEnabled() {
        return get().enableTurnCounter;
    }
    
    public static boolean isPokemonCountEnabled() {
        return get().enablePokemonCount;
    }
    
    public static boolean hideOpponentPokeballTypes() {
        return get().hideOpponentPokeballTypes;
    }
    
    public static boolean isBButtonReenterBattleEnabled() {
        return get().enableBButtonReenterBattle;
    }
    
    public static float getBattleAnimationSpeed() {
        float speed = get().battleAnimationSpeed;
        if (Float.isNaN(speed)) return 1.0f;
        // Clamp between 1x and 4x
        return Math.max(1.0f, Math.min(4.0f, speed));
    }
    
    public static boolean isWeaknessTooltipEnabled() {
        return get().enableWeaknessTooltip;
    }
    
    public static boolean isBattleLogColoringEnabled() {
        return get().enableBattleLogColoring;
    }
    
    public static boolean isBattleLogRecordingEnabled() {
        return get().enableBattleLogRecording;
    }
    
    // Battle log customization methods
    public static boolean isBattleLogCustomPosition() {
        return get().battleLogCustomPosition;
    }
    
    public static int getBattleLogX() {
        return get().battleLogX;
    }
    
    public static int getBattleLogY() {
        return get().battleLogY;
    }
    
    public static void setBattleLogPosition(int x, int y) {
        get().battleLogCustomPosition = true;
        get().battleLogX = x;
        get().battleLogY = y;
        save();
    }
    
    public static void resetBattleLogPosition() {
        get().battleLogCustomPosition = false;
        get().battleLogX = -1;
        get().battleLogY = -1;
        save();
    }
    
    public static float getBattleLogScale() {
        float scale = get().battleLogScale;
        return Math.max(0.5f, Math.min(2.0f, scale)); // Clamp between 0.5x and 2.0x
    }
    
    public static void setBattleLogScale(float scale) {
        get().battleLogScale = Math.max(0.5f, Math.min(2.0f, scale));
        save();
    }
    
    public static boolean useEnhancedBattleLogStyle() {
        return get().useEnhancedBattleLogStyle;
    }
    
    public static int getBattleLogWidth() {
        return get().battleLogWidth;
    }
    
    public static int getBattleLogHeight() {
        return get().battleLogHeight;
    }
    
    public static boolean isBattleLogExpanded() {
        return get().battleLogExpanded;
    }
    
    public static void setBattleLogSize(int width, int height) {
        get().battleLogWidth = width;
        get().battleLogHeight = height;
        save();
    }
    
    public static void setBattleLogExpanded(boolean expanded) {
        get().battleLogExpanded = expanded;
        save();
    }
    
    public static float getBattleLogFontScale() {
        float scale = get().battleLogFontScale;
        return Math.max(0.5f, Math.min(2.0f, scale)); // Clamp between 0.5x and 2.0x
    }
    
    public static void adjustBattleLogFontScale(float delta) {
        float current = getBattleLogFontScale();
        get().battleLogFontScale = Math.max(0.5f, Math.min(2.0f, current + delta));
    }
    
}
