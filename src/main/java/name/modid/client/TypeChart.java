/*
 * The standard 18-type chart. Each row is one attacking type and holds one mark per defending type,
 * in the order of TYPES: '0' no effect, '-' half, '.' neutral, '+' double. Against two types the
 * two marks multiply, and a type the chart does not know counts as neutral.
 */
package name.modid.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Locale;

/**
 * Type effectiveness of a move against one or two defending types.
 */
public class TypeChart {

    private static final List<String> TYPES = List.of("normal", "fire", "water", "grass", "electric", "ice",
            "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy");

    private static final String MARKS = "0-.+";
    private static final float[] MULTIPLIERS = {0.0f, 0.5f, 1.0f, 2.0f};

    private static final String[] CHART = {
            "............-0..-.", // normal
            ".--+.+.....+-.-.+.", // fire
            ".+--....+...+.-...", // water
            ".-+-...-+-.-+.-.-.", // grass
            "..+--...0+....-...", // electric
            ".--+.-..++....+.-.", // ice
            "+....+.-.---+0.++-", // fighting
            "...+...--...--..0+", // poison
            ".+.-+..+.0.-+...+.", // ground
            "...+-.+....+-...-.", // flying
            "......++..-....0-.", // psychic
            ".-.+..--.-+..-.+--", // bug
            ".+...+-.-+.+....-.", // rock
            "0.........+..+.-..", // ghost
            "..............+.-0", // dragon
            "......-...+..+.-.-", // dark
            ".--.-+......+...-+", // steel
            ".-....+-......++-.", // fairy
    };

    /**
     * The multiplier of a move type against one or two defending types (type2 may be null); names
     * are case-insensitive and an unknown type is neutral.
     */
    public static float getEffectivenessAgainstTypes(String moveType, String type1, String type2) {
        return against(moveType, type1) * against(moveType, type2);
    }

    /**
     * The multiplier of a move against a Pokemon's types (type2 may be null).
     */
    public static float getEffectiveness(MoveTemplate move, ElementalType type1, ElementalType type2) {
        return getEffectivenessAgainstTypes(move.getElementalType().getName(),
                type1 == null ? null : type1.getName(), type2 == null ? null : type2.getName());
    }

    private static float against(String moveType, String type) {
        int attacking = indexOf(moveType);
        int defending = indexOf(type);
        if (attacking < 0 || defending < 0) return 1.0f;
        return MULTIPLIERS[MARKS.indexOf(CHART[attacking].charAt(defending))];
    }

    private static int indexOf(String type) {
        return type == null ? -1 : TYPES.indexOf(type.toLowerCase(Locale.ROOT));
    }
}
