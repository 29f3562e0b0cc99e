package name.modid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side constants of Cobblemon Battle Extras.
 */
public class CobblemonBattleInfoClient {
    /**
     * Logger for the client-side features.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_battle_extras.client");
}
