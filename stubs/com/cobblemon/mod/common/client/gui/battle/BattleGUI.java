/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.gui.battle.BattleGUI: the battle screen; it goes straight to the move selection of the first unanswered request. */
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleActionSelection;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BattleGUI extends Screen {
    private BattleActionSelection currentActionSelection;

    public BattleGUI() {
        super(Component.literal("Battle"));
    }

    @Override
    protected void init() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        SingleActionRequest request = battle == null ? null : battle.getFirstUnansweredRequest();
        // This stub opens straight on the move tiles, while Cobblemon's battle screen first offers
        // the general choices, such as fighting or switching, and reaches move selection from
        // there.
        currentActionSelection = request == null ? null : new BattleMoveSelection(this, request);
    }

    public BattleActionSelection getCurrentActionSelection() {
        return currentActionSelection;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (currentActionSelection != null) currentActionSelection.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return currentActionSelection != null && currentActionSelection.mouseClicked(mouseX, mouseY, button);
    }
}
