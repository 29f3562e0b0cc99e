package name.modid.net.payload;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TeamBallPayload(String actorUuid, List<String> team) implements CustomPacketPayload {
    
    public static final Type<TeamBallPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cobblemon-battle-extras", "team_ball")
    );
    
    public static final StreamCodec<RegistryFriendlyByteBuf, TeamBallPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, TeamBallPayload::actorUuid,
        ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), TeamBallPayload::team,
        TeamBallPayload::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
