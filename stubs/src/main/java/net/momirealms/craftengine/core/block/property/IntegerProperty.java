// Stand-in for CraftEngine: an int block-state property with its range.
package net.momirealms.craftengine.core.block.property;

public final class IntegerProperty {
    public final String name;
    public final int min;
    public final int max;
    public final int defaultValue;

    public IntegerProperty(String name, int min, int max, int defaultValue) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
    }
}
