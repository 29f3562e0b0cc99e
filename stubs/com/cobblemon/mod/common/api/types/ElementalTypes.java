/* Stand-in for Cobblemon's com.cobblemon.mod.common.api.types.ElementalTypes: the eighteen types with Cobblemon's hues and icon order. */
package com.cobblemon.mod.common.api.types;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();

    private final List<ElementalType> types = new ArrayList<>();

    private ElementalTypes() {
        String[] names = {"normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground",
                "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};
        int[] hues = {0xDDDDCF, 0xE55C32, 0x4A9BE8, 0x4DBC3C, 0xEFD128, 0x6BC3EF, 0xC44C5C, 0xA24BD8, 0xD89950,
                0xBCC1FF, 0xD86AD6, 0xA2C831, 0xAA9666, 0x9572E5, 0x535DE8, 0x5C6CB2, 0xC3CCE0, 0xEA727E};
        for (int i = 0; i < names.length; i++) {
            types.add(new ElementalType(names[i], Component.translatable("cobblemon.type." + names[i]), hues[i], i,
                    ResourceLocation.fromNamespaceAndPath("cobblemon", "ui/types.png")));
        }
    }

    public ElementalType get(String name) {
        for (ElementalType type : types) {
            if (type.getName().equalsIgnoreCase(name)) return type;
        }
        return null;
    }

    public ElementalType getOrException(String name) {
        ElementalType type = get(name);
        if (type == null) throw new IllegalArgumentException("No elemental type " + name);
        return type;
    }

    public List<ElementalType> all() {
        return types;
    }
}
