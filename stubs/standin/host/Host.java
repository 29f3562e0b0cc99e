/* The stand-in host: plays what NeoForge and the game do around the mod, and no more. It loads the mod as FML does (the @Mod classes for the client, common one first, with its bus and container, the @EventBusSubscriber classes, the payload and client setup events), runs an integrated or dedicated server in the run folder, a player who joins, a client that ticks and renders frames, and the Cobblemon battle of a session file, one command a line (see README). It prints what happens. */
package standin.host;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.InBattleMove;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.battles.dispatch.WaitDispatch;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Host {
    private static final int SCALE = 2;

    private final StringBuilder out = new StringBuilder();
    private final boolean echo;
    private final Path runFolder;
    private final Minecraft mc = new Minecraft(new Window(854, 480, SCALE));
    private final List<ModContainer> mods = new ArrayList<>();
    private final Map<String, List<String[]>> teams = new HashMap<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private int chatSeen;

    private Host(Path runFolder, boolean echo) {
        this.runFolder = runFolder;
        this.echo = echo;
    }

    /** Plays a session in the run folder and returns what it printed (also printed as it goes when echo is on). */
    public static String play(Path runFolder, String[] session, boolean echo) throws Exception {
        Host host = new Host(runFolder.toAbsolutePath(), echo);
        FMLPaths.loadAbsolutePaths(host.runFolder);
        host.loadMods();
        for (int i = 0; i < session.length; i++) {
            String line = session[i].trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            host.print("> " + line);
            try {
                Screen before = host.mc.screen;
                host.run(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
                host.report(before);
            } catch (Exception e) {
                host.print("error on line " + (i + 1) + ": " + e);
                break;
            }
        }
        return host.out.toString();
    }

    private void print(String line) {
        out.append(line).append('\n');
        if (echo) System.out.println(line);
    }

    private void report(Screen before) {
        List<Component> chat = mc.gui.getChat().getMessages();
        for (; chatSeen < chat.size(); chatSeen++) print("chat: " + chat.get(chatSeen).getString());
        if (mc.screen != before) print("screen: " + (mc.screen == null ? "none" : mc.screen.getTitle().getString()));
    }

    // ---- Mod loading, as FML does it ----

    private void loadMods() throws Exception {
        Path root = Path.of(getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        String toml = Files.readString(root.resolve("META-INF/neoforge.mods.toml"));
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(root)) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        IEventBus modBus = BusBuilder.builder().build();
        List<String[]> entries = new ArrayList<>();
        List<String[]> subscribers = new ArrayList<>();
        for (Path file : classes) {
            Map<String, String> found = annotations(Files.readAllBytes(file));
            String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            if (found.containsKey("Mod")) {
                if (!toml.contains("modId=\"" + found.get("Mod") + "\"")) throw new IllegalStateException("dangling entrypoint: " + found.get("Mod"));
                entries.add(new String[]{name, found.get("Mod"), found.get("dist")});
            }
            if (found.containsKey("EventBusSubscriber")) subscribers.add(new String[]{name, found.get("EventBusSubscriber")});
        }
        // As FML: the entry classes whose dist holds the client (this is one), those for more dists first; one container a mod.
        entries.sort(Comparator.comparingInt((String[] entry) -> -entry[2].split(" ").length));
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (String[] entry : entries) {
            if (!List.of(entry[2].split(" ")).contains(Dist.CLIENT.name())) continue;
            construct(Class.forName(entry[0], true, getClass().getClassLoader()), modBus, containers.computeIfAbsent(entry[1], id -> new ModContainer()));
            print("constructed mod " + entry[1] + " (" + entry[0] + ")");
        }
        mods.addAll(containers.values());
        // Each @EventBusSubscriber class is registered whatever its dists, because annotations()
        // skips that array, whereas FML registers a subscriber only when its dists include the
        // running side.
        for (String[] s : subscribers) {
            boolean modBusSubscriber = "MOD".equals(s[1]);
            (modBusSubscriber ? modBus : NeoForge.EVENT_BUS).register(Class.forName(s[0], true, getClass().getClassLoader()));
            print("registered " + s[0] + " on the " + (modBusSubscriber ? "mod" : "game") + " bus");
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        print("registered payloads " + String.join(", ", NetworkRegistry.registered()));
        // The setup event is posted once on the shared mod bus, and its enqueueWork runs the work
        // at once, whereas FML holds queued work and runs it on the main thread after the event
        // has been dispatched.
        modBus.post(new FMLClientSetupEvent());
        print("client set up");
    }

    /** Reads a class's @Mod value and dist (names joined by spaces) and @EventBusSubscriber bus without loading it. */
    private static Map<String, String> annotations(byte[] bytes) {
        Map<String, String> found = new HashMap<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                String kind = descriptor.equals("Lnet/neoforged/fml/common/Mod;") ? "Mod"
                        : descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;") ? "EventBusSubscriber" : null;
                if (kind == null) return null;
                found.put(kind, kind.equals("Mod") ? "" : "GAME");
                if (kind.equals("Mod")) found.put("dist", Dist.CLIENT + " " + Dist.DEDICATED_SERVER);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if (name.equals("value")) found.put(kind, String.valueOf(value));
                    }

                    @Override
                    public void visitEnum(String name, String desc, String value) {
                        if (name.equals("bus")) found.put(kind, value);
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        if (!kind.equals("Mod") || !name.equals("dist")) return null;
                        found.put("dist", "");
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String unnamed, String desc, String value) {
                                found.merge("dist", value, (a, b) -> (a + " " + b).trim());
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return found;
    }

    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) throws Exception {
        Constructor<?>[] constructors = modClass.getConstructors();
        if (constructors.length != 1) throw new IllegalStateException(modClass + " needs exactly one public constructor");
        Class<?>[] types = constructors[0].getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
            else throw new IllegalStateException("Unsupported constructor argument " + types[i]);
        }
        constructors[0].newInstance(args);
    }

    // ---- The session commands ----

    private void run(String command, String args) throws Exception {
        String[] a = args.isEmpty() ? new String[0] : args.split("\\s+");
        switch (command) {
            case "server" -> startServer(a.length > 0 && a[0].equals("dedicated"));
            case "join" -> join(List.of(a).contains("op"), List.of(a).contains("vanilla"));
            case "leave" -> leave();
            case "config" -> openConfig();
            case "display" -> mc.getWindow().setPixelRatio(Integer.parseInt(a[0]));
            case "mouse" -> moveMouse(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
            case "click" -> click(a);
            case "drag" -> drag(a);
            case "scroll" -> {
                // Only vertical scrolling is played: the horizontal amount is always 0, whereas
                // the game passes both axes.
                if (mc.screen != null) mc.screen.mouseScrolled(mouseX(), mouseY(), 0, Double.parseDouble(a[0]));
            }
            case "key" -> key(a[0]);
            case "species" -> species(a);
            case "move" -> move(a);
            case "pokemon" -> teams.computeIfAbsent(a[0], k -> new ArrayList<>()).add(java.util.Arrays.copyOfRange(a, 1, a.length));
            case "battle" -> battle(a.length > 0 && a[0].equals("wild"));
            case "message" -> message(args);
            case "endbattle" -> {
                CobblemonClient.INSTANCE.setBattle(null);
                teams.clear();
                if (mc.screen instanceof BattleGUI) mc.setScreen(null);
            }
            case "tick" -> {
                for (int i = 0; i < (a.length > 0 ? Integer.parseInt(a[0]) : 1); i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
            case "frame" -> frame(a.length > 0 ? a[0] : null, true);
            case "waitdispatch" -> waitDispatch(Float.parseFloat(a[0]));
            case "animation" -> animation(a[0], Integer.parseInt(a[1]));
            case "file" -> {
                Path file = runFolder.resolve(args);
                print(Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8).trim() : "no file " + args);
            }
            default -> throw new IllegalArgumentException("unknown command " + command);
        }
    }

    private void startServer(boolean dedicated) {
        server = new MinecraftServer(runFolder);
        mc.setSingleplayerServer(!dedicated);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        print((dedicated ? "dedicated" : "integrated") + " server started in " + runFolder);
    }

    /** Steve joins; a vanilla player's game has none of the mod's channels. */
    private void join(boolean operator, boolean vanilla) {
        if (server == null) startServer(false);
        // This UUID hashes the bare name, while the game's offline-mode UUID hashes
        // "OfflinePlayer:" followed by the name, so Steve's UUID here differs from the one a real
        // offline server gives him.
        UUID uuid = UUID.nameUUIDFromBytes("Steve".getBytes(StandardCharsets.UTF_8));
        int level = operator ? 4 : 0;
        serverPlayer = new ServerPlayer(server, "Steve", uuid, level);
        server.getPlayerList().getPlayers().add(serverPlayer);
        mc.player = new LocalPlayer("Steve", uuid, level);
        serverPlayer.connection = NetworkRegistry.open(new ServerGamePacketListenerImpl(), !vanilla);
        mc.setConnection(NetworkRegistry.open(new ClientPacketListener(), !vanilla));
        NetworkRegistry.connect(serverPlayer);
        print("Steve joined" + (operator ? " as operator" : "") + (vanilla ? " without the mod" : ""));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    private void leave() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        NetworkRegistry.connect(null);
        mc.setConnection(null);
        server.getPlayerList().getPlayers().remove(serverPlayer);
        CobblemonClient.INSTANCE.setBattle(null);
        mc.setScreen(null);
        mc.player = null;
        print("Steve left");
    }

    private void openConfig() {
        Screen modList = new Screen(Component.literal("Mods")) {
        };
        mc.setScreen(modList);
        for (ModContainer mod : mods) {
            mod.getCustomExtension(IConfigScreenFactory.class).ifPresent(f -> mc.setScreen(f.createScreen(mod, modList)));
        }
    }

    // ---- Input ----

    private double mouseX() {
        return mc.mouseHandler.xpos() / SCALE;
    }

    private double mouseY() {
        return mc.mouseHandler.ypos() / SCALE;
    }

    private void moveMouse(double x, double y) {
        mc.mouseHandler.setPosition(x * SCALE, y * SCALE);
    }

    private void click(String[] a) throws Exception {
        if (a.length >= 2) moveMouse(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
        int button = a.length == 1 || a.length == 3 ? (a[a.length - 1].equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT) : GLFW.GLFW_MOUSE_BUTTON_LEFT;
        mc.getWindow().setMouseButton(button, true);
        if (mc.screen != null) mc.screen.mouseClicked(mouseX(), mouseY(), button);
        step();
        mc.getWindow().setMouseButton(button, false);
        if (mc.screen != null) mc.screen.mouseReleased(mouseX(), mouseY(), button);
        step();
        reportAnswer();
    }

    private void drag(String[] a) throws Exception {
        double x1 = Double.parseDouble(a[0]), y1 = Double.parseDouble(a[1]);
        double x2 = Double.parseDouble(a[2]), y2 = Double.parseDouble(a[3]);
        moveMouse(x1, y1);
        mc.getWindow().setMouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
        if (mc.screen != null) mc.screen.mouseClicked(x1, y1, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        step();
        moveMouse(x2, y2);
        // A single drag call covers the whole move, with the full offset from the press point as
        // its delta, whereas the game sends one drag for each mouse movement, with the step since
        // the previous position.
        if (mc.screen != null) mc.screen.mouseDragged(x2, y2, GLFW.GLFW_MOUSE_BUTTON_LEFT, x2 - x1, y2 - y1);
        step();
        mc.getWindow().setMouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
        if (mc.screen != null) mc.screen.mouseReleased(x2, y2, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        step();
    }

    private void key(String name) throws Exception {
        int code = GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        mc.getWindow().setKey(code, true);
        // The screen gets scancode 0 and no modifier bits, so Shift or Control held through the
        // key command is not reported here. The release is not passed to the screen, whereas the
        // game calls keyReleased.
        if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
        step();
        mc.getWindow().setKey(code, false);
        step();
        reportAnswer();
    }

    private void reportAnswer() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) return;
        for (SingleActionRequest request : battle.getPendingActionRequests()) {
            if (request.getResponse() != null) print("answered: " + request.getResponse());
        }
        battle.getPendingActionRequests().removeIf(r -> r.getResponse() != null);
    }

    // ---- Frames ----

    /** One client tick, then one frame that is not printed. */
    private void step() throws Exception {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        frame(null, false);
    }

    private void frame(String file, boolean show) throws Exception {
        if (show) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        BufferedImage image = new BufferedImage(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, image.getWidth(), image.getHeight(), 0xFF4A6B3A);
        // Every frame gets a DeltaTracker that answers 0, and the screen is given a partial tick
        // of 0, whereas the game passes the real fraction of a tick that has elapsed, so
        // interpolated motion always draws at the start of the tick.
        CobblemonClient.INSTANCE.getBattleOverlay().render(graphics, running -> 0f);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, running -> 0f));
        if (mc.screen != null) mc.screen.render(graphics, (int) mouseX(), (int) mouseY(), 0f);
        if (!show) return;
        print("frame:");
        for (String drawn : graphics.drawn()) print("  " + drawn);
        if (file != null) {
            Path png = runFolder.resolve(file);
            Files.createDirectories(png.getParent());
            ImageIO.write(image, "png", png.toFile());
            print("saved " + png);
        }
    }

    // ---- The battle ----

    private void species(String[] a) {
        List<FormData> forms = new ArrayList<>();
        forms.add(new FormData("Normal", types(a[1])));
        for (int i = 2; i < a.length; i++) {
            String[] form = a[i].split(":");
            forms.add(new FormData(form[0], types(form[1])));
        }
        PokemonSpecies.INSTANCE.register(new Species(a[0], forms));
    }

    private static List<ElementalType> types(String names) {
        List<ElementalType> types = new ArrayList<>();
        for (String name : names.split("/")) types.add(ElementalTypes.INSTANCE.getOrException(name));
        return types;
    }

    private void move(String[] a) {
        Map<String, String> opts = options(a, 7);
        Double[] chances = opts.containsKey("effect") ? new Double[]{Double.parseDouble(opts.get("effect"))} : new Double[0];
        Moves.INSTANCE.register(new MoveTemplate(a[0], ElementalTypes.INSTANCE.getOrException(a[2]), DamageCategories.INSTANCE.get(a[3]),
                Double.parseDouble(a[4]), Double.parseDouble(a[5]), Integer.parseInt(a[6]),
                Double.parseDouble(opts.getOrDefault("crit", "1")), chances));
        Language.getInstance().register("cobblemon.move." + a[0], a[1].replace('_', ' '));
    }

    private static Map<String, String> options(String[] a, int from) {
        Map<String, String> opts = new HashMap<>();
        for (int i = from; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            opts.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return opts;
    }

    private void battle(boolean wild) {
        ClientBattle battle = new ClientBattle(UUID.randomUUID());
        String playerName = mc.player.getName().getString();
        ClientBattleActor player = actor(battle.getSide1(), "p1", Component.literal(playerName), mc.player.getUUID(), "player", playerName);
        List<String[]> opponents = teams.getOrDefault("opponent", List.of());
        String opponentName = wild && !opponents.isEmpty() ? opponents.get(0)[0] : "Trainer";
        actor(battle.getSide2(), "p2", Component.literal(opponentName), UUID.nameUUIDFromBytes(opponentName.getBytes(StandardCharsets.UTF_8)), "opponent", wild ? null : opponentName);
        ActiveClientBattlePokemon active = player.getActivePokemon().get(0);
        List<InBattleMove> moves = new ArrayList<>();
        for (String id : options(teams.get("player").get(0), 1).getOrDefault("moves", "").split(",")) {
            if (id.isEmpty()) continue;
            String[] idPp = id.split(":");
            int maxPp = Moves.INSTANCE.getByNameOrDummy(idPp[0]).getMaxPp();
            moves.add(new InBattleMove(idPp[0], idPp.length > 1 ? Integer.parseInt(idPp[1]) : maxPp, maxPp));
        }
        battle.getPendingActionRequests().add(new SingleActionRequest(active, new ShowdownMoveset(moves)));
        CobblemonClient.INSTANCE.setBattle(battle);
        mc.setScreen(new BattleGUI());
        print("battle started: " + active.getBattlePokemon().getDisplayName().getString() + " vs "
                + battle.getSide2().getActors().get(0).getActivePokemon().get(0).getBattlePokemon().getDisplayName().getString());
    }

    /** Makes a side's actor with its team; the first Pokémon is active. An owned Pokémon is named "Owner's Name", as Cobblemon names it. */
    private ClientBattleActor actor(ClientBattleSide side, String id, MutableComponent name, UUID uuid, String team, String owner) {
        ClientBattleActor actor = new ClientBattleActor(id, name, uuid);
        side.getActors().add(actor);
        for (String[] p : teams.getOrDefault(team, List.of())) {
            Map<String, String> opts = options(p, 1);
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("cobblemon:" + p[0].toLowerCase());
            properties.setForm(opts.getOrDefault("form", "normal"));
            properties.setAbility(opts.get("ability"));
            Species species = PokemonSpecies.INSTANCE.getByName(p[0]);
            if (species == null) throw new IllegalArgumentException("no species " + p[0]);
            Pokemon pokemon = new Pokemon(species, properties.create().getForm(),
                    opts.containsKey("ability") ? new Ability(opts.get("ability")) : null,
                    opts.containsKey("item") ? new ItemStack("cobblemon:" + opts.get("item"), 1) : ItemStack.EMPTY);
            if (team.equals("player")) actor.getPokemon().add(pokemon);
            if (actor.getActivePokemon().isEmpty()) {
                String shown = opts.getOrDefault("name", species.getName()).replace('_', ' ');
                MutableComponent display = Component.literal(owner == null ? shown : owner + "'s " + shown);
                boolean own = team.equals("player");
                actor.getActivePokemon().add(new ActiveClientBattlePokemon(actor,
                        new ClientBattlePokemon(pokemon.getUuid(), display, properties, own ? 100 : 1, 100, own)));
            }
        }
        return actor;
    }

    /** A battle message arrives: wrapped into lines as Cobblemon's battle message handler does, then added to the battle's queue. */
    private void message(String text) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) throw new IllegalStateException("no battle");
        var lines = mc.font.split(Component.literal(text).withStyle(s -> s.withBold(true)), 142);
        battle.getMessages().add(lines);
        print("message in " + lines.size() + " line" + (lines.size() == 1 ? "" : "s"));
    }

    private void waitDispatch(float seconds) {
        long before = System.currentTimeMillis();
        WaitDispatch dispatch = new WaitDispatch(seconds);
        print("WaitDispatch(" + seconds + ") waits " + Math.round((dispatch.getReadyTime() - before) / 50.0) * 50 + " ms");
    }

    private void animation(String speciesName, int age) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        Pokemon pokemon = null;
        if (battle != null) {
            for (ClientBattleSide side : new ClientBattleSide[]{battle.getSide1(), battle.getSide2()}) {
                for (ActiveClientBattlePokemon active : side.getActiveClientBattlePokemon()) {
                    if (active.getBattlePokemon().getSpecies().getName().equalsIgnoreCase(speciesName)) {
                        pokemon = active.getBattlePokemon().getProperties().create();
                    }
                }
            }
        }
        boolean battling = pokemon != null;
        if (pokemon == null) pokemon = new PokemonProperties() {{
            setSpecies(speciesName);
        }}.create();
        PokemonEntity entity = new PokemonEntity(pokemon, battling ? battle.getBattleId() : null);
        PosableState state = new PosableState() {
            @Override
            public Entity getEntity() {
                return entity;
            }
        };
        state.updateAge(age);
        print(speciesName + " (" + (battling ? "battling" : "not battling") + ") animation seconds at age " + age + ": " + state.getAnimationSeconds());
    }
}
