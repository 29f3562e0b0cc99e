/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonProperties: species, form and ability; create() makes the Pokémon they describe. */
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.world.item.ItemStack;

public class PokemonProperties {
    private String species;
    private String form;
    private String ability;

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public Pokemon create() {
        Species s = PokemonSpecies.INSTANCE.getByName(species);
        FormData formData = s.getStandardForm();
        for (FormData f : s.getForms()) {
            if (f.formOnlyShowdownId().equals(form)) formData = f;
        }
        return new Pokemon(s, formData, ability == null ? null : new Ability(ability), ItemStack.EMPTY);
    }
}
