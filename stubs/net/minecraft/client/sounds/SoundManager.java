/* Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: there is no sound device here, so a sound played is not heard. */
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
    }
}
