/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonSpecies: the loaded species by name (the stand-in host registers those its session defines). */
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> species = new HashMap<>();

    public void register(Species s) {
        species.put(s.getResourceIdentifier().getPath(), s);
    }

    /** Looks a species up by its name or its identifier ("cobblemon:charizard"); a name that is no identifier path throws, as the game's does. */
    public Species getByName(String name) {
        return species.get(ResourceLocation.fromNamespaceAndPath("cobblemon", name.substring(name.indexOf(':') + 1).toLowerCase()).getPath());
    }
}
