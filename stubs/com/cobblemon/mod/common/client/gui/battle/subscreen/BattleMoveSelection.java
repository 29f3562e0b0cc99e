/* Stand-in for Cobblemon's com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection: the four move tiles (two rows of two) of a request; each tile draws itself and a click answers the request with its move. */
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.battles.InBattleMove;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class BattleMoveSelection extends BattleActionSelection {
    public static final int MOVE_WIDTH = 92;
    public static final int MOVE_HEIGHT = 24;

    private final List<MoveTile> moveTiles = new ArrayList<>();

    public BattleMoveSelection(BattleGUI battleGUI, SingleActionRequest request) {
        super(battleGUI, request);
        List<InBattleMove> moves = request.getMoveSet().getMoves();
        for (int i = 0; i < moves.size(); i++) {
            float x = 12 + (i % 2) * (MOVE_WIDTH + 3);
            float y = battleGUI.height - 62 + (i / 2) * (MOVE_HEIGHT + 5);
            moveTiles.add(new MoveTile(this, moves.get(i), x, y));
        }
    }

    public List<MoveTile> getMoveTiles() {
        return moveTiles;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (MoveTile tile : moveTiles) tile.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (MoveTile tile : moveTiles) {
            if (tile.isHovered(mouseX, mouseY)) {
                tile.onClick();
                return true;
            }
        }
        return false;
    }

    public static class MoveTile {
        private final BattleMoveSelection moveSelection;
        private final InBattleMove move;
        private final float x;
        private final float y;
        private MoveTemplate moveTemplate;

        public MoveTile(BattleMoveSelection moveSelection, InBattleMove move, float x, float y) {
            this.moveSelection = moveSelection;
            this.move = move;
            this.x = x;
            this.y = y;
            this.moveTemplate = Moves.INSTANCE.getByNameOrDummy(move.getId());
        }

        public BattleMoveSelection getMoveSelection() {
            return moveSelection;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public final void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
            int left = (int) x;
            int top = (int) y;
            int hue = moveTemplate.getElementalType().getHue();
            context.fill(left, top, left + MOVE_WIDTH, top + MOVE_HEIGHT, isHovered(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF000000 | hue);
            context.fill(left + 1, top + 1, left + MOVE_WIDTH - 1, top + MOVE_HEIGHT - 1, 0xFF000000 | (hue >> 1 & 0x7F7F7F));
            Minecraft mc = Minecraft.getInstance();
            context.drawString(mc.font, moveTemplate.getDisplayName(), left + 4, top + 3, 0xFFFFFF);
            context.drawString(mc.font, move.getPp() + "/" + move.getMaxpp(), left + 4, top + 13, 0xFFFFFF);
        }

        public final boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + MOVE_WIDTH && mouseY >= y && mouseY <= y + MOVE_HEIGHT;
        }

        public final void onClick() {
            // The answer here is a plain "move <id>" string, while Cobblemon stores a move
            // action-response object on the request.
            moveSelection.getRequest().setResponse("move " + move.getId());
        }
    }
}
