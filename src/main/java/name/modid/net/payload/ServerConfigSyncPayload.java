/*
 * Carries the server's two settings to a client: whether opponent Poké Ball types are hidden, and
 * the battle speed multiplier.
 */
package name.modid.net.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerConfigSyncPayload(boolean hideOpponentPokeballTypes, float battleSpeedMultiplier) implements CustomPacketPayload {
    
    public static final Type<ServerConfigSyncPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cobblemon-battle-extras", "server_config_sync")
    );
    
    /**
     * The codec writes the boolean and then the float. Both sides must read in this same order, or
     * the two values are misread.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerConfigSyncPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, ServerConfigSyncPayload::hideOpponentPokeballTypes,
        ByteBufCodecs.FLOAT, ServerConfigSyncPayload::battleSpeedMultiplier,
        ServerConfigSyncPayload::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
