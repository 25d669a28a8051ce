// Stand-in for the game's changeable chat text (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;
import net.minecraft.*;
public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text, key, fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;
    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }
    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }
    public String getContentString() {
        if (key == null) return text;
        int[] next = {0};
        // A placeholder other than %s or %%, or one whose index is past the arguments, stays in
        // the text while the rest are filled in, while the game shows the whole translation
        // unformatted when any placeholder is bad.
        return ARGUMENT.matcher(Language.getOrDefault(key, fallback != null ? fallback : key)).replaceAll(m -> {
            if (m.group(2).equals("%")) return "%";
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next[0]++;
            return Matcher.quoteReplacement(!m.group(2).equals("s") || i < 0 || i >= args.length ? m.group() : args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        });
    }
    public MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(style);
        siblings.forEach(s -> copy.append(s.copy()));
        return copy;
    }
    public MutableComponent plainCopy() { return new MutableComponent(text, key, fallback, args); }
    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }
    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }
    public MutableComponent append(String literal) { return append(Component.literal(literal)); }
    public MutableComponent withStyle(UnaryOperator<Style> change) { return setStyle(change.apply(style)); }
    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }
    public MutableComponent withStyle(ChatFormatting format) { return withStyle(new ChatFormatting[] {format}); }
    public boolean equals(Object o) { return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key) && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings); }
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
    public String toString() { return getString(); }
}
