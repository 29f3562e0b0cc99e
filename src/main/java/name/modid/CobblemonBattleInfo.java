package name.modid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common (both sides) constants of Cobblemon Battle Extras.
 */
public class CobblemonBattleInfo {
    /**
     * Logger for the code that runs on both sides.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_battle_extras");
}
