/* Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: the receiving player, and work for the main thread (run at once, as the handlers already run there). */
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable work);
}
