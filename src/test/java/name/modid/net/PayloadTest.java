/*
 * Checks that each network payload's StreamCodec writes and reads back an equal value. It also
 * checks that TeamBallClientData keeps ball ids and faint flags separately for each actor UUID.
 */
package name.modid.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import name.modid.client.net.TeamBallClientData;
import name.modid.net.payload.FaintRevivePayload;
import name.modid.net.payload.ServerConfigSyncPayload;
import name.modid.net.payload.TeamBallPayload;
import name.modid.net.payload.UpdateServerConfigPayload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

/** The payloads' codecs and the client's team data. */
class PayloadTest {

    /**
     * Decoding must give an equal payload and use up every byte written, which shows that encoder
     * and decoder agree on the fields and their order.
     */
    private static <T> void roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void everyPayloadSurvivesItsCodec() {
        roundTrip(ServerConfigSyncPayload.STREAM_CODEC, new ServerConfigSyncPayload(true, 2.5f));
        roundTrip(UpdateServerConfigPayload.STREAM_CODEC, new UpdateServerConfigPayload(false, 3f));
        roundTrip(TeamBallPayload.STREAM_CODEC, new TeamBallPayload(UUID.randomUUID().toString(),
                List.of("cobblemon:poke_ball", "cobblemon:ultra_ball", "cobblemon:master_ball")));
        roundTrip(FaintRevivePayload.STREAM_CODEC, new FaintRevivePayload(UUID.randomUUID().toString(), 300, true));
    }

    @Test
    void teamDataIsKeptPerActor() {
        UUID trainer = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        TeamBallClientData.setTeamData(trainer, List.of("cobblemon:poke_ball", "cobblemon:great_ball"));
        TeamBallClientData.updateFaintStatus(trainer, 1, true);
        // Fainting and then reviving slot 0 of another actor leaves that slot not fainted and does
        // not touch the first actor's slots.
        TeamBallClientData.updateFaintStatus(other, 0, true);
        TeamBallClientData.updateFaintStatus(other, 0, false);
        assertEquals(List.of("cobblemon:poke_ball", "cobblemon:great_ball"), TeamBallClientData.getTeamData(trainer));
        assertTrue(TeamBallClientData.isFainted(trainer, 1));
        // A slot never marked fainted reads false.
        assertFalse(TeamBallClientData.isFainted(trainer, 0));
        assertFalse(TeamBallClientData.isFainted(other, 0));
        // An actor with faint updates but no team list gives an empty list, not null.
        assertEquals(List.of(), TeamBallClientData.getTeamData(other));
    }
}
