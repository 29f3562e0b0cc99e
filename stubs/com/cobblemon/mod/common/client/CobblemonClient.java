/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.CobblemonClient: the client's current battle and its overlay. */
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private ClientBattle battle;
    private final BattleOverlay battleOverlay = new BattleOverlay();

    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }

    public BattleOverlay getBattleOverlay() {
        return battleOverlay;
    }
}
