/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonSpecies: the loaded species by name (the stand-in host registers those its session defines). */
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Map;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> species = new HashMap<>();

    public void register(Species s) {
        species.put(s.getResourceIdentifier().getPath(), s);
    }

    /** Looks a species up by its name or its identifier ("cobblemon:charizard"). */
    public Species getByName(String name) {
        String path = name.substring(name.indexOf(':') + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        return species.get(path);
    }
}
