/*
 * Single client entry point that loads the configuration and then sets up every battle renderer,
 * the controller, the logger and the battle-log widgets exactly once; onClientTick forwards each
 * client tick to BattleMessageSubscriber.
 */
package name.modid.client;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.battlelog.EnhancedBattleLogRenderer;
import name.modid.client.battlelog.EnhancedBattleLogWidget;

/**
 * Client-side initialization for Cobblemon Battle Extras.
 * Sets up all renderers and features.
 */
public class CobblemonBattleExtrasClient {

    /**
     * Guards init so a second call returns at once instead of registering every HUD callback a
     * second time.
     */
    private static boolean initialized = false;

    /**
     * Initialize all client-side features.
     * Call this during client setup.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;

        CobblemonBattleInfoClient.LOGGER.debug("Cobblemon Battle Extras client initializing...");

        // Load configuration
        BattleExtrasConfig.load();
        CobblemonBattleInfoClient.LOGGER.debug("Configuration loaded");

        // Initialize renderers
        TypeIconRenderer.init();
        // Runs after BattleExtrasConfig.load, so every component set up from here on starts with
        // the loaded configuration in place.
        StatStageRenderer.init();
        AbilityPopupRenderer.init();
        WeatherTerrainRenderer.init();
        EntryHazardRenderer.init();
        TurnCounterRenderer.init();
        BattleSpeedButton.init();

        // Initialize custom battle controller
        CustomBattleController.init();

        // Initialize battle logger
        BattleLogger.init();

        // Initialize weakness tooltip renderer
        WeaknessTooltipRenderer.init();

        // Initialize enhanced battle log
        EnhancedBattleLogWidget.init();
        EnhancedBattleLogRenderer.init();

        CobblemonBattleInfoClient.LOGGER.debug("Cobblemon Battle Extras client initialized!");
    }

    /**
     * Called from client tick to process delayed queues.
     */
    public static void onClientTick() {
        // Tick the MessageSubscriber for delayed queue processing
        BattleMessageSubscriber.tick();
    }
}
