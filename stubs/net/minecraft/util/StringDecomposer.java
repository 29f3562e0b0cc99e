/* Stand-in for Minecraft's net.minecraft.util.StringDecomposer: walks a string's code points, reading the section-sign colour codes as the game's font does. */
package net.minecraft.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    public static boolean iterateFormatted(String text, Style base, FormattedCharSink sink) {
        Style style = base;
        int position = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // A final lone section sign reaches the sink here; the game's decomposer stops and
            // drops it.
            if (cp == '\u00a7' && i + 1 < text.length()) {
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(i + 1));
                if (f != null) style = f == ChatFormatting.RESET ? base : f.isColor() ? base.applyFormat(f) : style.applyFormat(f);
                i += 2;
                continue;
            }
            if (!sink.accept(position++, style, cp)) return false;
            i += Character.charCount(cp);
        }
        return true;
    }

    public static String getPlainText(FormattedCharSequence sequence) {
        StringBuilder sb = new StringBuilder();
        sequence.accept((pos, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }
}
