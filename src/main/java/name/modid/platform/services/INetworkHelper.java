package name.modid.platform.services;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sending of the mod's payloads on the platform's network.
 */
public interface INetworkHelper {
    /**
     * Sends a payload from the client to the server.
     */
    void sendToServer(CustomPacketPayload payload);
}
