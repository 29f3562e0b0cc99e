/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.battle.ClientBattleActor: a trainer or wild Pokémon in a battle, its active Pokémon and (for the player) its team. */
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;

public class ClientBattleActor {
    private final MutableComponent displayName;
    private final UUID uuid;
    private final List<Pokemon> pokemon = new ArrayList<>();
    private final List<ActiveClientBattlePokemon> activePokemon = new ArrayList<>();

    public ClientBattleActor(String showdownId, MutableComponent displayName, UUID uuid) {
        this.displayName = displayName;
        this.uuid = uuid;
    }

    public MutableComponent getDisplayName() {
        return displayName;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<Pokemon> getPokemon() {
        return pokemon;
    }

    public List<ActiveClientBattlePokemon> getActivePokemon() {
        return activePokemon;
    }
}
