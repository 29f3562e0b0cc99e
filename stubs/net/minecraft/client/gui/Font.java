/* Stand-in for Minecraft's net.minecraft.client.gui.Font: measures text with the default font's glyph advances (section-sign codes take no room) and wraps it into lines. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /** The advance of one glyph: 6 for most, less for the narrow ones, one more when bold. */
    public static int advance(int codePoint, Style style) {
        // Any code point outside these strings, accented and non-Latin letters included, gets 6 in
        // this stub, while Minecraft's Font takes each glyph's own advance from the loaded font.
        int w;
        if ("!',.:;i|".indexOf(codePoint) >= 0) w = 2;
        else if ("`l".indexOf(codePoint) >= 0) w = 3;
        else if (" It[]".indexOf(codePoint) >= 0) w = 4;
        else if ("\"()*<>fk{}".indexOf(codePoint) >= 0) w = 5;
        else if ("@~".indexOf(codePoint) >= 0) w = 7;
        else w = 6;
        return style.isBold() ? w + 1 : w;
    }

    public int width(FormattedCharSequence text) {
        int[] w = {0};
        text.accept((pos, style, cp) -> {
            w[0] += advance(cp, style);
            return true;
        });
        return w[0];
    }

    public int width(String text) {
        return width(FormattedCharSequence.forward(text, Style.EMPTY));
    }

    public int width(FormattedText text) {
        return width(text instanceof Component c ? c.getVisualOrderText() : FormattedCharSequence.forward(text.getString(), Style.EMPTY));
    }

    /** Wraps text at spaces into lines no wider than maxWidth, keeping each character's style. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<int[]> chars = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        FormattedCharSequence seq = text instanceof Component c ? c.getVisualOrderText() : FormattedCharSequence.forward(text.getString(), Style.EMPTY);
        seq.accept((pos, style, cp) -> {
            chars.add(new int[]{cp});
            styles.add(style);
            return true;
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int width = 0;
            int end = start;
            int lastSpace = -1;
            while (end < chars.size()) {
                int w = advance(chars.get(end)[0], styles.get(end));
                if (width + w > maxWidth && end > start) break;
                // A newline is measured here as one more glyph and never ends a line, whereas
                // Minecraft's string splitter always breaks a line at a newline.
                if (chars.get(end)[0] == ' ') lastSpace = end;
                width += w;
                end++;
            }
            int cut = end < chars.size() && lastSpace > start ? lastSpace : end;
            lines.add(sequence(chars, styles, start, cut));
            start = cut < chars.size() && chars.get(cut)[0] == ' ' ? cut + 1 : cut;
        }
        return lines;
    }

    private static FormattedCharSequence sequence(List<int[]> chars, List<Style> styles, int from, int to) {
        return sink -> {
            for (int i = from; i < to; i++) {
                if (!sink.accept(i - from, styles.get(i), chars.get(i)[0])) return false;
            }
            return true;
        };
    }
}
