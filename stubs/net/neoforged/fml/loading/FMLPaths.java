/* Stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths: the game's config folder. */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Paths.get("").toAbsolutePath();

    /** Points the paths at the given game folder and makes the config folder, as the loader does at launch. */
    public static void loadAbsolutePaths(Path rootPath) throws IOException {
        gameDir = rootPath.toAbsolutePath();
        Files.createDirectories(CONFIGDIR.get());
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
