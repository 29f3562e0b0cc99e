/* Stand-in for Minecraft's net.minecraft.network.chat.Style: colour, bold and italic, each unset until given. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(TextColor color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isEmpty() {
        return this == EMPTY || (color == null && bold == null && italic == null);
    }

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withColor(ChatFormatting formatting) {
        return withColor(TextColor.fromLegacyFormat(formatting));
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic);
    }

    public Style applyFormat(ChatFormatting formatting) {
        if (formatting.isColor()) return withColor(formatting);
        if (formatting == ChatFormatting.BOLD) return withBold(true);
        if (formatting == ChatFormatting.ITALIC) return withItalic(true);
        if (formatting == ChatFormatting.RESET) return EMPTY;
        return this;
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return style;
    }

    /** Returns this style with every unset part taken from the given parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic);
    }
}
