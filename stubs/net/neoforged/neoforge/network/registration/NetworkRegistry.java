/* Stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry: the registered payloads, the channels each connection's ends have, and one connection between the stand-in client and its player on the server. A payload crosses it as real bytes: encoded with its codec, decoded, then handed to its handler; one whose channel the connection lacks is refused. */
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {
    }

    private static final Map<ResourceLocation, Registration> REGISTRATIONS = new HashMap<>();
    private static final Map<ICommonPacketListener, Set<ResourceLocation>> CHANNELS = new WeakHashMap<>();
    private static ServerPlayer connected;

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
                         IPayloadHandler<?> handler, boolean toClient) {
        if (type.id().getNamespace().equals("minecraft")) throw new IllegalArgumentException("Cannot register payload in the minecraft namespace");
        if (REGISTRATIONS.putIfAbsent(type.id(), new Registration(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Duplicate payload registration: " + type.id());
        }
    }

    /** The ids of the registered payloads. */
    public static java.util.List<String> registered() {
        return REGISTRATIONS.keySet().stream().map(ResourceLocation::toString).sorted().toList();
    }

    /** The server player at the other end of the stand-in client's connection, or null when it is not connected. */
    public static ServerPlayer connected() {
        return connected;
    }

    public static void connect(ServerPlayer player) {
        connected = player;
    }

    /** Opens one end of a connection whose other side has this mod's channels, or none (a game without the mod). */
    public static <T extends ICommonPacketListener> T open(T listener, boolean otherSideHasTheMod) {
        CHANNELS.put(listener, otherSideHasTheMod ? Set.copyOf(REGISTRATIONS.keySet()) : Set.of());
        return listener;
    }

    public static boolean hasChannel(ICommonPacketListener listener, ResourceLocation id) {
        return CHANNELS.getOrDefault(listener, Set.of()).contains(id);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(ICommonPacketListener connection, CustomPacketPayload payload, boolean toClient, Player receiver) {
        Registration reg = REGISTRATIONS.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient || !connection.hasChannel(payload)) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client" : "server") + "!");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) reg.codec()).encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) ((StreamCodec) reg.codec()).decode(buf);
        ((IPayloadHandler) reg.handler()).handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
