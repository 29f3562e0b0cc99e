/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.battle.ClientBattlePokemon: what the client knows of a Pokémon in battle: name, properties and HP. */
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;

public class ClientBattlePokemon {
    private final UUID uuid;
    private MutableComponent displayName;
    private PokemonProperties properties;
    private float hpValue;
    private final float maxHp;
    private boolean isHpFlat;

    public ClientBattlePokemon(UUID uuid, MutableComponent displayName, PokemonProperties properties, float hpValue,
                               float maxHp, boolean isHpFlat) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.properties = properties;
        this.hpValue = hpValue;
        this.maxHp = maxHp;
        this.isHpFlat = isHpFlat;
    }

    public UUID getUuid() {
        return uuid;
    }

    public MutableComponent getDisplayName() {
        return displayName;
    }

    public PokemonProperties getProperties() {
        return properties;
    }

    public float getHpValue() {
        return hpValue;
    }

    public float getMaxHp() {
        return maxHp;
    }

    public boolean isHpFlat() {
        return isHpFlat;
    }

    public Species getSpecies() {
        return PokemonSpecies.INSTANCE.getByName(properties.getSpecies());
    }
}
