/* Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound with a pitch. */
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation getLocation, float pitch) implements SoundInstance {
    /**
     * Stores no volume; the game's forUI uses 0.25.
     */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance(sound.value().getLocation(), pitch);
    }
}
