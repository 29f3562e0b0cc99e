/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.battle.SingleActionRequest: a choice the server asks of one active Pokémon, and the answer once given. */
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.ShowdownMoveset;

public class SingleActionRequest {
    private final ActiveClientBattlePokemon activePokemon;
    private final ShowdownMoveset moveSet;
    private String response;

    public SingleActionRequest(ActiveClientBattlePokemon activePokemon, ShowdownMoveset moveSet) {
        this.activePokemon = activePokemon;
        this.moveSet = moveSet;
    }

    public ActiveClientBattlePokemon getActivePokemon() {
        return activePokemon;
    }

    public ShowdownMoveset getMoveSet() {
        return moveSet;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
