/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.moves.categories.DamageCategory: physical, special or status. */
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class DamageCategory {
    private final String name;
    private final Component displayName;
    private final int textureXMultiplier;

    public DamageCategory(String name, Component displayName, int textureXMultiplier) {
        this.name = name;
        this.displayName = displayName;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    public ResourceLocation getResourceLocation() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/categories.png");
    }
}
