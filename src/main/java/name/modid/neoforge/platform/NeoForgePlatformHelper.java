package name.modid.neoforge.platform;

import java.nio.file.Path;

import name.modid.platform.services.IPlatformHelper;

import net.neoforged.fml.loading.FMLPaths;

/**
 * NeoForge's platform facts.
 */
public class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
