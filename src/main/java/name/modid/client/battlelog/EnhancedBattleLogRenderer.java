/*
 * Draws the enhanced battle log panel on every HUD render during a battle when the enhanced style
 * is on, in the rectangle EnhancedBattleLogWidget.bounds gives: the header with its title and
 * buttons, and when expanded the newest message lines that fit, wrapped to the panel's width at the
 * font scale and coloured by kind when colouring is on.
 */
package name.modid.client.battlelog;

import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.BattleExtrasConfig;
import name.modid.client.BattleMessageSubscriber;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Renders the enhanced battle log panel.
 */
public class EnhancedBattleLogRenderer {

    private static final int PLAIN = 0xFFFFFFFF;
    private static final Pattern RISE = Pattern.compile("\\brose\\b|any higher");
    private static final Pattern FALL = Pattern.compile("\\bfell\\b|any lower");
    private static final Pattern WEATHER = Pattern.compile("\\b(rain|sunlight|sandstorm|hail|snow|weather)\\b");

    /**
     * Registers the HUD callback that draws the panel.
     */
    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) -> {
            try {
                render(graphics);
            } catch (Throwable t) {
                CobblemonBattleInfoClient.LOGGER.debug("Battle log render failed", t);
            }
        });
        CobblemonBattleInfoClient.LOGGER.debug("Enhanced battle log renderer initialized");
    }

    private static void render(GuiGraphics graphics) {
        if (CobblemonClient.INSTANCE.getBattle() == null || !BattleExtrasConfig.useEnhancedBattleLogStyle()) return;

        Font font = Minecraft.getInstance().font;
        int[] panel = EnhancedBattleLogWidget.bounds(graphics.guiWidth(), graphics.guiHeight());
        int width = panel[2];
        int height = panel[3];
        float scale = BattleExtrasConfig.getBattleLogScale();
        int header = EnhancedBattleLogWidget.HEADER;
        int pad = EnhancedBattleLogWidget.PAD;

        graphics.pose().pushPose();
        graphics.pose().translate(panel[0], panel[1], 0f);
        graphics.pose().scale(scale, scale, 1f);

        graphics.fill(0, 0, width, header, 0xE0303050);
        graphics.drawString(font, Component.translatable("battlelog.battleinfo.title"), pad + 1, pad, 0xFFFFD700, false);
        for (int i = 0; i < EnhancedBattleLogWidget.BUTTONS.length; i++) {
            int left = EnhancedBattleLogWidget.buttonLeft(i, width);
            graphics.fill(left, 1, left + EnhancedBattleLogWidget.BUTTON_WIDTH - 1, header - 1, 0xFF505070);
            graphics.drawString(font, Component.translatable(EnhancedBattleLogWidget.BUTTONS[i]), left + 1, pad, PLAIN, false);
        }

        if (BattleExtrasConfig.isBattleLogExpanded()) {
            graphics.fill(0, header, width, height, 0xB0101020);
            float fontScale = BattleExtrasConfig.getBattleLogFontScale();
            int wrapWidth = (int) ((width - 2 * pad) / fontScale);
            int maxLines = (int) ((height - header - 2 * pad) / (font.lineHeight * fontScale));
            List<FormattedCharSequence> lines = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            fit(font, BattleMessageSubscriber.getMessages(), wrapWidth, maxLines, lines, colors);

            graphics.pose().pushPose();
            graphics.pose().translate(pad, header + pad, 0f);
            graphics.pose().scale(fontScale, fontScale, 1f);
            for (int i = 0; i < lines.size(); i++) {
                graphics.drawString(font, lines.get(i), 0, i * font.lineHeight, colors.get(i), false);
            }
            graphics.pose().popPose();

            int grip = EnhancedBattleLogWidget.GRIP;
            graphics.fill(width - grip, height - grip, width, height, 0xFF808080);
        }
        graphics.pose().popPose();
    }

    /**
     * Fills lines and colors, oldest first, with the newest wrapped message lines that fit in
     * maxLines; the oldest message shown may lose its first lines.
     */
    private static void fit(Font font, List<String> messages, int wrapWidth, int maxLines,
                            List<FormattedCharSequence> lines, List<Integer> colors) {
        for (int m = messages.size() - 1; m >= 0 && lines.size() < maxLines; m--) {
            List<FormattedCharSequence> wrapped = font.split(Component.literal(messages.get(m)), wrapWidth);
            int color = color(messages.get(m));
            for (int i = wrapped.size() - 1; i >= 0 && lines.size() < maxLines; i--) {
                lines.add(0, wrapped.get(i));
                colors.add(0, color);
            }
        }
    }

    /**
     * The colour of a message by its kind (turn, ability, stat rise, stat fall, weather), white
     * for any other message or when colouring is off.
     */
    static int color(String message) {
        if (!BattleExtrasConfig.isBattleLogColoringEnabled()) return PLAIN;
        String text = message.toLowerCase(Locale.ROOT);
        if (text.startsWith("it is now turn")) return 0xFF55FFFF;
        if (text.endsWith(" activated!") || text.contains("abilit")) return 0xFFFFD700;
        if (RISE.matcher(text).find()) return 0xFF55FF55;
        if (FALL.matcher(text).find()) return 0xFFFF5555;
        if (WEATHER.matcher(text).find()) return 0xFF55AAFF;
        return PLAIN;
    }
}
