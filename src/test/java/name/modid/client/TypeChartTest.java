/*
 * Checks the type chart. getEffectivenessAgainstTypes takes an attack type and up to two defending
 * types as case-insensitive names, with null for a missing type, and multiplies the single-type
 * factors. getEffectiveness does the same from a move's ElementalType objects.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import org.junit.jupiter.api.Test;

class TypeChartTest {

    @Test
    void immunitiesGiveZeroEvenBesideAWeakness() {
        assertEquals(0f, TypeChart.getEffectivenessAgainstTypes("electric", "ground", null));
        assertEquals(0f, TypeChart.getEffectivenessAgainstTypes("normal", "ghost", null));
        assertEquals(0f, TypeChart.getEffectivenessAgainstTypes("dragon", "fairy", null));
        // Ground against fire/flying is 2×0 = 0, so a zero factor wins over a weakness.
        assertEquals(0f, TypeChart.getEffectivenessAgainstTypes("ground", "fire", "flying"));
    }

    @Test
    void singleTypesAreCaseInsensitive() {
        assertEquals(2f, TypeChart.getEffectivenessAgainstTypes("FIRE", "Grass", null));
        assertEquals(0.5f, TypeChart.getEffectivenessAgainstTypes("fire", "water", null));
        assertEquals(1f, TypeChart.getEffectivenessAgainstTypes("fire", "normal", null));
        assertEquals(2f, TypeChart.getEffectivenessAgainstTypes("fighting", "steel", null));
        assertEquals(0.5f, TypeChart.getEffectivenessAgainstTypes("steel", "steel", null));
    }

    @Test
    void dualTypesMultiply() {
        assertEquals(4f, TypeChart.getEffectivenessAgainstTypes("electric", "water", "flying"));
        // Water gives 0.5 and rock gives 0.5, so the product is 0.25.
        assertEquals(0.25f, TypeChart.getEffectivenessAgainstTypes("fire", "water", "rock"));
        // Fire halves ice and dragon doubles it: 0.5×2 = 1.
        assertEquals(1f, TypeChart.getEffectivenessAgainstTypes("ice", "fire", "dragon"));
        // Ice Beam's own type is used: ice against dragon/flying is 2×2 = 4.
        assertEquals(4f, TypeChart.getEffectiveness(new MoveTemplate("icebeam", ElementalTypes.INSTANCE.get("ice"),
                DamageCategories.INSTANCE.getSPECIAL(), 90, 100, 10, 1, new Double[0]),
                ElementalTypes.INSTANCE.get("dragon"), ElementalTypes.INSTANCE.get("flying")));
    }

    @Test
    void unknownTypesAreNeutral() {
        assertEquals(1f, TypeChart.getEffectivenessAgainstTypes("shadow", "fire", null));
        // An unknown defending type counts as 1, which leaves water's ×2 against fire.
        assertEquals(2f, TypeChart.getEffectivenessAgainstTypes("water", "fire", "stellar"));
        // All nulls give a neutral result rather than failing.
        assertEquals(1f, TypeChart.getEffectivenessAgainstTypes(null, null, null));
    }
}
