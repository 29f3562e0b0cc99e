/* Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.Species: a species' name and forms, the first being its standard form. */
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Species {
    private final String name;
    private final List<FormData> forms;

    public Species(String name, List<FormData> forms) {
        this.name = name;
        this.forms = forms;
    }

    public String getName() {
        return name;
    }

    public List<FormData> getForms() {
        return forms;
    }

    /**
     * Here the first listed form, and an empty list throws; Cobblemon builds it from the species
     * instead.
     */
    public FormData getStandardForm() {
        return forms.get(0);
    }

    public ElementalType getPrimaryType() {
        return getStandardForm().getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return getStandardForm().getSecondaryType();
    }

    public Iterable<ElementalType> getTypes() {
        return getStandardForm().getTypes();
    }

    public ResourceLocation getResourceIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase().replaceAll("[^a-z0-9]", ""));
    }

    @Override
    public String toString() {
        return getResourceIdentifier().getPath();
    }
}
