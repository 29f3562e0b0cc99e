/* Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent; translatable keys are resolved from the en_us language files with %s and %1$s arguments. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(UnaryOperator<Style> operator) {
        return setStyle(operator.apply(style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    /** The parts of this component's own text: strings, and the arguments a translation refers to. */
    private List<Object> parts() {
        List<Object> parts = new ArrayList<>();
        if (key == null) {
            parts.add(literal);
            return parts;
        }
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder text = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                text.append(c);
                continue;
            }
            int end = i + 1;
            int index = -1;
            while (end < format.length() && Character.isDigit(format.charAt(end))) end++;
            if (end > i + 1 && format.startsWith("$s", end)) {
                index = Integer.parseInt(format.substring(i + 1, end)) - 1;
                end += 2;
            } else if (format.charAt(i + 1) == 's') {
                index = next++;
                end = i + 2;
            } else if (format.charAt(i + 1) == '%') {
                text.append('%');
                i++;
                continue;
            } else {
                // A percent sign followed by anything but s, % or digits and $s stays as plain
                // text here; the game treats such a format as broken and shows it unformatted.
                text.append(c);
                continue;
            }
            parts.add(text.toString());
            text.setLength(0);
            // An index outside args gives an empty string here; the game's translation fails
            // instead and shows the whole format text as it stands.
            parts.add(index >= 0 && index < args.length ? args[index] : "");
            i = end - 1;
        }
        parts.add(text.toString());
        return parts;
    }

    private String contentsText() {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts()) sb.append(part instanceof Component c ? c.getString() : String.valueOf(part));
        return sb.toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentsText());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        return visualOrder(Style.EMPTY);
    }

    private FormattedCharSequence visualOrder(Style parent) {
        Style own = style.applyTo(parent);
        List<FormattedCharSequence> seq = new ArrayList<>();
        for (Object part : parts()) {
            if (part instanceof MutableComponent c) seq.add(c.visualOrder(own));
            else if (part instanceof Component c) seq.add(FormattedCharSequence.forward(c.getString(), own));
            else seq.add(FormattedCharSequence.forward(String.valueOf(part), own));
        }
        for (Component sibling : siblings) {
            seq.add(sibling instanceof MutableComponent m ? m.visualOrder(own) : FormattedCharSequence.forward(sibling.getString(), own));
        }
        return FormattedCharSequence.composite(seq);
    }

    @Override
    public String toString() {
        return getString();
    }
}
