// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting f) {
        style.add(f);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... fs) {
        for (ChatFormatting f : fs) style.add(f);
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    @Nullable
    public String getKey() { return key; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : format(Language.getOrDefault(key), args));
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    /** Fills %s, %n$s and %% in a translated pattern. */
    static String format(String pattern, Object[] args) {
        StringBuilder b = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                b.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            int dollar = pattern.indexOf("$s", i);
            if (d == '%') {
                b.append('%');
                i++;
            } else if (d == 's' || d == 'd') {
                // Here %d also takes the next argument, but the game supports only %s and %% and
                // treats any other conversion as a format error.
                b.append(arg(args, next++));
                i++;
            } else if (Character.isDigit(d) && dollar > i && pattern.substring(i + 1, dollar).chars().allMatch(Character::isDigit)) {
                b.append(arg(args, Integer.parseInt(pattern.substring(i + 1, dollar)) - 1));
                i = dollar + 1;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static String arg(Object[] args, int i) {
        // An index past the arguments gives an empty string in this stub, while the game raises a
        // format error and shows the pattern unformatted.
        if (i < 0 || i >= args.length) return "";
        return args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
    }

    @Override
    public MutableComponent copy() {
        MutableComponent m = new MutableComponent(text, key, args);
        m.siblings.addAll(siblings);
        m.style.addAll(style);
        return m;
    }

    @Override
    public String toString() { return getString(); }
}
