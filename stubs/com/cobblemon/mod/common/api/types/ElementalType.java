/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.types.ElementalType: a type's name, hue and icon index. */
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class ElementalType {
    private final String name;
    private final MutableComponent displayName;
    private final int hue;
    private final int textureXMultiplier;
    private final ResourceLocation resourceLocation;

    public ElementalType(String name, MutableComponent displayName, int hue, int textureXMultiplier, ResourceLocation resourceLocation) {
        this.name = name;
        this.displayName = displayName;
        this.hue = hue;
        this.textureXMultiplier = textureXMultiplier;
        this.resourceLocation = resourceLocation;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return displayName;
    }

    public int getHue() {
        return hue;
    }

    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    public ResourceLocation getResourceLocation() {
        return resourceLocation;
    }
}
