/* Stand-in for NeoForge's net.neoforged.neoforge.common.extensions.ICommonPacketListener: one end of a connection, which knows the payload channels both sides have (kept by the stand-in NetworkRegistry). */
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public interface ICommonPacketListener {
    default boolean hasChannel(CustomPacketPayload payload) {
        return NetworkRegistry.hasChannel(this, payload.type().id());
    }
}
