/* Stand-in for Cobblemon's com.cobblemon.mod.common.entity.pokemon.PokemonEntity: a Pokémon in the world, battling while it has a battle id. */
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class PokemonEntity extends Entity {
    private final Pokemon pokemon;
    private final UUID battleId;

    public PokemonEntity(Pokemon pokemon, UUID battleId) {
        super(pokemon.getSpecies().getName(), UUID.randomUUID());
        this.pokemon = pokemon;
        this.battleId = battleId;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public boolean isBattling() {
        return battleId != null;
    }
}
