/* Stand-in for Minecraft's net.minecraft.sounds.SoundEvent: a sound named by its location. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public ResourceLocation getLocation() {
        return location;
    }
}
