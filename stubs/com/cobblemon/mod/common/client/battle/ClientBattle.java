/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.battle.ClientBattle: a battle as the client sees it: two sides, the pending requests and the message queue. */
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattle {
    private final UUID battleId;
    private final ClientBattleSide side1 = new ClientBattleSide();
    private final ClientBattleSide side2 = new ClientBattleSide();
    private final List<SingleActionRequest> pendingActionRequests = new ArrayList<>();
    private final ClientBattleMessageQueue messages = new ClientBattleMessageQueue();

    public ClientBattle(UUID battleId) {
        this.battleId = battleId;
        side1.setBattle(this);
        side2.setBattle(this);
    }

    public UUID getBattleId() {
        return battleId;
    }

    public ClientBattleSide getSide1() {
        return side1;
    }

    public ClientBattleSide getSide2() {
        return side2;
    }

    public ClientBattleMessageQueue getMessages() {
        return messages;
    }

    public List<SingleActionRequest> getPendingActionRequests() {
        return pendingActionRequests;
    }

    public SingleActionRequest getFirstUnansweredRequest() {
        for (SingleActionRequest request : pendingActionRequests) {
            if (request.getResponse() == null) return request;
        }
        return null;
    }
}
