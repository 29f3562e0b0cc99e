package name.modid.platform.services;

import java.nio.file.Path;

/**
 * Facts of the platform the mod runs on.
 */
public interface IPlatformHelper {
    /**
     * The folder that holds the game's config files.
     */
    Path getConfigDir();
}
