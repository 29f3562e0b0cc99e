/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.moves.categories.DamageCategories: the three damage categories. */
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.Component;

public final class DamageCategories {
    public static final DamageCategories INSTANCE = new DamageCategories();

    private final DamageCategory physical = create("physical", 0);
    private final DamageCategory special = create("special", 1);
    private final DamageCategory status = create("status", 2);

    private static DamageCategory create(String name, int index) {
        return new DamageCategory(name, Component.translatable("cobblemon.move.category." + name), index);
    }

    /**
     * Physical has no getter here, only get("physical"); Cobblemon's DamageCategories also exposes
     * PHYSICAL directly.
     */
    public DamageCategory getSPECIAL() {
        return special;
    }

    public DamageCategory getSTATUS() {
        return status;
    }

    public DamageCategory get(String name) {
        for (DamageCategory c : new DamageCategory[]{physical, special, status}) {
            if (c.getName().equalsIgnoreCase(name)) return c;
        }
        return null;
    }
}
