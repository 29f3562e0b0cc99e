/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.abilities.Ability: an ability by its id. */
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final String name;

    public Ability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }
}
