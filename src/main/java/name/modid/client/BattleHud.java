/*
 * What the battle HUD renderers share: the guard each HUD callback draws behind (a battle is on,
 * the element's option is on, the battle overlay is visible), where Cobblemon's battle tiles stand,
 * and the types a Pokemon in battle has now.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Helpers shared by the battle HUD renderers.
 */
public class BattleHud {

    /** Pixels between a tile and what is drawn beside or under it. */
    public static final int GAP = 2;

    /** Size a type icon is drawn at; text beside a tile starts below the icons. */
    public static final int ICON_SIZE = 12;

    /** Height of one line of HUD text. */
    public static final int LINE_HEIGHT = 10;

    /**
     * Draws one HUD element for the current battle.
     */
    @FunctionalInterface
    public interface Drawer {
        /**
         * Draws the element; colours are to be scaled by the opacity.
         */
        void draw(GuiGraphics graphics, ClientBattle battle, float opacity);
    }

    /**
     * An active Pokemon's battle tile: the Pokemon, whether it is on the player's side (drawn on
     * the left) and the tile's top-left corner.
     */
    public record Tile(ClientBattlePokemon pokemon, boolean player, int x, int y) {
        /**
         * The side as BattleMessageSubscriber names it: "player" or "opponent".
         */
        public String side() {
            return player ? "player" : "opponent";
        }

        /**
         * The Pokemon's name as the battle messages give it.
         */
        public String name() {
            return pokemon.getDisplayName().getString();
        }

        /**
         * The x at which something this wide stands beside the tile, on its side facing the
         * middle of the screen.
         */
        public int besideX(int width) {
            return player ? x + BattleOverlay.TILE_WIDTH + GAP : x - GAP - width;
        }
    }

    /**
     * Calls the drawer while a battle is on, the option is on and the battle overlay is visible.
     * Any throwable is dropped, so a failing frame never reaches the HUD and the next one tries again.
     */
    public static void draw(GuiGraphics graphics, BooleanSupplier option, Drawer drawer) {
        try {
            ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
            if (battle == null || !option.getAsBoolean()) return;
            float opacity = BattleOpacityHelper.getBattleOpacity();
            if (opacity > 0) drawer.draw(graphics, battle, opacity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The tiles of the active Pokemon, where Cobblemon's battle overlay draws them: the player's
     * side on the left, the other on the right, one below the other.
     */
    public static List<Tile> tiles(ClientBattle battle) {
        Minecraft mc = Minecraft.getInstance();
        boolean side2IsPlayer = mc.player != null
                && battle.getSide2().getActors().stream().anyMatch(actor -> actor.getUuid().equals(mc.player.getUUID()));
        List<Tile> tiles = new ArrayList<>();
        addTiles(tiles, side2IsPlayer ? battle.getSide2() : battle.getSide1(), true, mc.getWindow().getGuiScaledWidth());
        addTiles(tiles, side2IsPlayer ? battle.getSide1() : battle.getSide2(), false, mc.getWindow().getGuiScaledWidth());
        return tiles;
    }

    private static void addTiles(List<Tile> tiles, ClientBattleSide side, boolean player, int screenWidth) {
        int x = player ? BattleOverlay.HORIZONTAL_INSET : screenWidth - BattleOverlay.HORIZONTAL_INSET - BattleOverlay.TILE_WIDTH;
        int rank = 0;
        for (ActiveClientBattlePokemon active : side.getActiveClientBattlePokemon()) {
            int y = BattleOverlay.VERTICAL_INSET + rank++ * BattleOverlay.VERTICAL_SPACING;
            if (active.getBattlePokemon() != null) tiles.add(new Tile(active.getBattlePokemon(), player, x, y));
        }
    }

    /**
     * The y just below the lowest tile, where the HUD's lines under the tiles start.
     */
    public static int belowTiles(ClientBattle battle) {
        return tiles(battle).stream().mapToInt(tile -> tile.y() + BattleOverlay.TILE_HEIGHT).max()
                .orElse(BattleOverlay.VERTICAL_INSET) + GAP;
    }

    /**
     * A Pokemon's types now: its Terastal type, the type it was changed into or its Mega types
     * when it has them, else its form's types; a type added in battle comes after those, unless
     * it has Terastallized.
     */
    public static List<ElementalType> currentTypes(ClientBattlePokemon pokemon) {
        String name = pokemon.getDisplayName().getString();
        String tera = BattleMessageSubscriber.getTeraType(name);
        String changed = BattleMessageSubscriber.getTransformedType(name);
        List<String> mega = BattleMessageSubscriber.getMegaTypes(name);
        List<String> names = new ArrayList<>();
        if (tera != null) names.add(tera);
        else if (changed != null) names.add(changed);
        else if (mega != null) names.addAll(mega);
        else formTypes(pokemon).forEach(type -> names.add(type.getName()));
        String added = BattleMessageSubscriber.getAddedType(name);
        if (tera == null && added != null && !names.contains(added)) names.add(added);
        List<ElementalType> types = new ArrayList<>();
        for (String typeName : names) {
            ElementalType type = ElementalTypes.INSTANCE.get(typeName);
            if (type != null) types.add(type);
        }
        return types;
    }

    /**
     * The types of the species' form named by the Pokemon's properties (matched ignoring case, with
     * '_' and '-' taken as one), else the species' own types.
     */
    private static Iterable<ElementalType> formTypes(ClientBattlePokemon pokemon) {
        Species species = pokemon.getSpecies();
        String form = String.valueOf(pokemon.getProperties().getForm()).replace('_', '-');
        for (FormData data : species.getForms()) {
            if (data.getName().replace('_', '-').equalsIgnoreCase(form)) return data.getTypes();
        }
        return species.getTypes();
    }
}
