/* Stand-in for Minecraft's net.minecraft.client.DeltaTracker: the partial tick of a frame. */
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
