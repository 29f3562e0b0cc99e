/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.battle.ClientBattleSide: the actors on one side of a battle. */
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors = new ArrayList<>();
    private ClientBattle battle;

    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }

    public List<ClientBattleActor> getActors() {
        return actors;
    }

    public Iterable<ActiveClientBattlePokemon> getActiveClientBattlePokemon() {
        List<ActiveClientBattlePokemon> active = new ArrayList<>();
        for (ClientBattleActor actor : actors) active.addAll(actor.getActivePokemon());
        return active;
    }
}
