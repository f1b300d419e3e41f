// Stand-in for CraftEngine: one state of a custom block, its property values.
package net.momirealms.craftengine.core.block;

import java.util.HashMap;
import java.util.Map;

import net.momirealms.craftengine.core.block.property.IntegerProperty;

public record ImmutableBlockState(BlockDefinition owner, Map<String, Integer> values) {

    public int get(IntegerProperty property) {
        return values.get(property.name);
    }

    public ImmutableBlockState with(IntegerProperty property, int value) {
        Map<String, Integer> changed = new HashMap<>(values);
        changed.put(property.name, value);
        return new ImmutableBlockState(owner, Map.copyOf(changed));
    }

    public IntegerProperty getProperty(String name) {
        return owner.properties().get(name);
    }
}
