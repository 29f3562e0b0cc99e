/* Stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths: the game folder and its config folder. */
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;
    private static Path gameDir = Paths.get("").toAbsolutePath();

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Points every path at the given game folder and makes its folders, as the loader does at launch. */
    public static void loadAbsolutePaths(Path rootPath) throws java.io.IOException {
        gameDir = rootPath.toAbsolutePath();
        java.nio.file.Files.createDirectories(CONFIGDIR.get());
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
