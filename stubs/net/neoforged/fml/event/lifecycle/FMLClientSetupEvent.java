/* Stand-in for NeoForge's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: posted on the mod bus once the client is set up; queued work runs on the main thread. */
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
