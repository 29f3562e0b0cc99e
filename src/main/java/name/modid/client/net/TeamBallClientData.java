package name.modid.client.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Client-side store of each battle actor's team of Poke Ball ids and which team members have
 * fainted, as the server sends them.
 */
public class TeamBallClientData {
    private static final Map<UUID, List<String>> TEAMS = new HashMap<>();
    private static final Map<UUID, Set<Integer>> FAINTED = new HashMap<>();

    /**
     * Stores an actor's team of Poke Ball ids.
     */
    public static void setTeamData(UUID actorUuid, List<String> team) {
        TEAMS.put(actorUuid, new ArrayList<>(team));
    }

    /**
     * Marks one of an actor's team members as fainted or revived.
     */
    public static void updateFaintStatus(UUID actorUuid, int pokemonIndex, boolean isFainted) {
        Set<Integer> fainted = FAINTED.computeIfAbsent(actorUuid, uuid -> new HashSet<>());
        if (isFainted) {
            fainted.add(pokemonIndex);
        } else {
            fainted.remove(pokemonIndex);
        }
    }

    /**
     * Returns an actor's team of Poke Ball ids, empty when none was sent.
     */
    public static List<String> getTeamData(UUID actorUuid) {
        return TEAMS.getOrDefault(actorUuid, List.of());
    }

    /**
     * Returns whether an actor's team member has fainted.
     */
    public static boolean isFainted(UUID actorUuid, int pokemonIndex) {
        return FAINTED.getOrDefault(actorUuid, Set.of()).contains(pokemonIndex);
    }
}
