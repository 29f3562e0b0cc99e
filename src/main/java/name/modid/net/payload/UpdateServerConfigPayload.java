/*
 * Carries an operator's requested settings from client to server. It has the same two fields as
 * the sync payload but its own id, so the server can tell a change request from a sync.
 */
package name.modid.net.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UpdateServerConfigPayload(boolean hideOpponentPokeballTypes, float battleSpeedMultiplier) implements CustomPacketPayload {
    
    public static final Type<UpdateServerConfigPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cobblemon-battle-extras", "update_server_config")
    );
    
    /**
     * The field order on the wire is the boolean then the float. The server handler reads the
     * decoded fields straight into the config without changing them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateServerConfigPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, UpdateServerConfigPayload::hideOpponentPokeballTypes,
        ByteBufCodecs.FLOAT, UpdateServerConfigPayload::battleSpeedMultiplier,
        UpdateServerConfigPayload::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
