// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric trait of living entities, with its default and bounds. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }

    public String getDescriptionId() { return descriptionId; }
}
