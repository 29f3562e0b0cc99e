/* Part of the stand-in host, doing what NeoForge's launcher does: starts Mixin with the mod's mixins config (named in its neoforge.mods.toml) on the client side, then plays a session in a new game class loader. Mixin is bootstrapped once per JVM. */
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static StandinMixinService service;
    private static GameClassLoader current;

    private Launcher() {
    }

    /** The game class loader of the session being (or last) played; tests read the game's state through it. */
    public static ClassLoader current() {
        return current;
    }

    private static synchronized StandinMixinService bootstrap() throws Exception {
        if (service != null) return service;
        // The event bus logs through log4j-api; with no log4j implementation here, its simple logger is taken.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        try (InputStream toml = Launcher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            Matcher m = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) Mixins.addConfiguration(m.group(1));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        service = (StandinMixinService) org.spongepowered.asm.service.MixinService.getService();
        return service;
    }

    /** Makes a new game class loader whose classes pass through the mod's mixins. */
    public static synchronized ClassLoader newGameClassLoader() throws Exception {
        current = new GameClassLoader(Launcher.class.getClassLoader(), bootstrap().transformer());
        return current;
    }

    /** Plays a session in a new game and returns what the host printed. */
    public static String play(Path runFolder, String... session) throws Exception {
        return play(runFolder, session, false);
    }

    private static String play(Path runFolder, String[] session, boolean echo) throws Exception {
        ClassLoader loader = newGameClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        return (String) loader.loadClass("standin.host.Host").getMethod("play", Path.class, String[].class, boolean.class)
                .invoke(null, runFolder, session, echo);
    }

    /** Plays the session file given as the first argument in the run folder given as the second (default "run"). */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Launcher <session file> [run folder]");
            System.exit(2);
        }
        String[] lines;
        try {
            lines = java.nio.file.Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8).toArray(new String[0]);
        } catch (IOException e) {
            System.err.println("Cannot read " + args[0] + ": " + e.getMessage());
            System.exit(2);
            return;
        }
        play(Path.of(args.length > 1 ? args[1] : "run"), lines, true);
    }
}
