package name.modid.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;

public class TypeChart {
    public static float getEffectivenessAgainstTypes(String moveType, String type1, String type2) {
        return 1.0f;
    }

    public static float getEffectiveness(MoveTemplate move, ElementalType type1, ElementalType type2) {
        return 1.0f;
    }
}
