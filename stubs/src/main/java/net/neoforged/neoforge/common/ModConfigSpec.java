// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import org.jetbrains.annotations.Nullable;

/**
 * A config's layout: sections and values with defaults, ranges, comments and translation keys.
 * Values read their default until a config is accepted; a missing or out-of-range entry keeps its default.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public boolean isLoaded() { return loaded; }

    public List<ConfigValue<?>> getValues() { return values; }

    /** Takes each value from the config where present and valid, else its default. */
    public void acceptConfig(@Nullable UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) v.load(config);
        loaded = true;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];
        @Nullable
        private String translation;

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            // A comment or translation key set just before push is dropped here, while NeoForge
            // keeps it as the section's own comment and key.
            translation = null;
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(key(name), def)); }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(key(name), def, min, max)); }

        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(key(name), def, min, max)); }

        private List<String> key(String name) {
            List<String> k = new ArrayList<>(path);
            k.add(name);
            return k;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            v.comment = comment;
            v.translation = translation;
            comment = new String[0];
            translation = null;
            values.add(v);
            return v;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    /** One entry: its path, default, current value and what it accepts. */
    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Class<T> type;
        private final Predicate<Object> valid;
        private T value;
        String[] comment;
        @Nullable
        String translation;

        ConfigValue(List<String> path, T defaultValue, Class<T> type, Predicate<Object> valid) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.type = type;
            this.valid = valid;
            this.value = defaultValue;
        }

        /**
         * Before any config is accepted this gives the default in this stub, whereas NeoForge
         * throws IllegalStateException when a value is read before its config is loaded.
         */
        public T get() { return value; }

        public void set(T v) { if (valid.test(v)) value = v; }

        public List<String> getPath() { return path; }

        @Nullable
        public String getTranslationKey() { return translation; }

        void load(@Nullable UnmodifiableConfig config) {
            Object raw = config == null ? null : config.get(path);
            if (raw instanceof Number n && type == Double.class) raw = n.doubleValue();
            if (raw instanceof Number n && type == Integer.class && n.doubleValue() == n.intValue()) raw = n.intValue();
            // An out-of-range number falls back to the default in this stub; NeoForge instead
            // clamps it to the nearer bound.
            value = type.isInstance(raw) && valid.test(raw) ? type.cast(raw) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def, Boolean.class, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        public final int min, max;

        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, Integer.class, o -> o instanceof Integer i && i >= min && i <= max);
            this.min = min;
            this.max = max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        public final double min, max;

        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def, Double.class, o -> o instanceof Double d && d >= min && d <= max);
            this.min = min;
            this.max = max;
        }
    }
}
