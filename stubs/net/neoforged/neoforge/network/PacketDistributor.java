/* Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends payloads over the stand-in connection (NetworkRegistry). */
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer server = NetworkRegistry.connected();
        if (server == null) throw new IllegalStateException("Cannot send serverbound payloads while not connected");
        NetworkRegistry.deliver(payload, false, server);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, false, server);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != NetworkRegistry.connected()) return;
        NetworkRegistry.deliver(payload, true, Minecraft.getInstance().player);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, true, Minecraft.getInstance().player);
    }
}
