/* Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends payloads over the stand-in connection (NetworkRegistry), refusing those whose channel it lacks. */
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        ServerPlayer server = NetworkRegistry.connected();
        if (connection == null || server == null) throw new IllegalStateException("Cannot send serverbound payloads while not connected");
        NetworkRegistry.deliver(connection, payload, false, server);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(connection, p, false, server);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Payloads for any player except the one connected player are dropped here without an
        // error, whereas NeoForge sends to whichever player is given.
        if (player != NetworkRegistry.connected()) return;
        NetworkRegistry.deliver(player.connection, payload, true, Minecraft.getInstance().player);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(player.connection, p, true, Minecraft.getInstance().player);
    }
}
