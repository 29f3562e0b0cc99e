/* Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: there is no sound device here; it keeps the sounds played. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    public List<SoundInstance> getPlayed() {
        return played;
    }
}
