// Stand-in for CraftEngine: a custom block of a pack, its properties and its behaviour.
package net.momirealms.craftengine.core.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.momirealms.craftengine.core.block.behavior.BlockBehavior;
import net.momirealms.craftengine.core.block.property.IntegerProperty;
import net.momirealms.craftengine.core.util.Key;

public final class BlockDefinition {
    private final Key id;
    private final Map<String, IntegerProperty> properties = new LinkedHashMap<>();
    private BlockBehavior behavior;

    public BlockDefinition(Key id) {
        this.id = id;
    }

    public Key id() {
        return id;
    }

    public Map<String, IntegerProperty> properties() {
        return properties;
    }

    public BlockBehavior behavior() {
        return behavior;
    }

    public void behavior(BlockBehavior behavior) {
        this.behavior = behavior;
    }

    public ImmutableBlockState defaultState() {
        return new ImmutableBlockState(this, properties.values().stream()
                .collect(Collectors.toUnmodifiableMap(property -> property.name, property -> property.defaultValue)));
    }
}
