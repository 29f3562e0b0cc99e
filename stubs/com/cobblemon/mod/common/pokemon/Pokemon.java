/* Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.Pokemon: a Pokémon's species, form, ability and held item. */
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final FormData form;
    private final Ability ability;
    private final ItemStack heldItem;

    public Pokemon(Species species, FormData form, Ability ability, ItemStack heldItem) {
        this.species = species;
        this.form = form;
        this.ability = ability;
        this.heldItem = heldItem;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public Iterable<ElementalType> getTypes() {
        return form.getTypes();
    }

    public ElementalType getPrimaryType() {
        return form.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return form.getSecondaryType();
    }

    public Ability getAbility() {
        return ability;
    }

    public ItemStack heldItem() {
        return heldItem.copy();
    }

    /**
     * This stub always gives the literal species name, while Cobblemon's gives the nickname when
     * one is set and otherwise the translated species name.
     */
    public MutableComponent getDisplayName() {
        return Component.literal(species.getName());
    }
}
