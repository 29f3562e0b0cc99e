/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.gui.battle.subscreen.BattleActionSelection: one panel of choices on the battle screen. */
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class BattleActionSelection implements Renderable, GuiEventListener {
    private final BattleGUI battleGUI;
    private final SingleActionRequest request;

    protected BattleActionSelection(BattleGUI battleGUI, SingleActionRequest request) {
        this.battleGUI = battleGUI;
        this.request = request;
    }

    public SingleActionRequest getRequest() {
        return request;
    }
}
