/* Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.FormData: a form's name and types. */
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

public class FormData {
    private final String name;
    private final List<ElementalType> types;

    public FormData(String name, List<ElementalType> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public Iterable<ElementalType> getTypes() {
        return types;
    }

    public ElementalType getPrimaryType() {
        return types.get(0);
    }

    public ElementalType getSecondaryType() {
        return types.size() > 1 ? types.get(1) : null;
    }

    public String formOnlyShowdownId() {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }
}
