// Stand-in for CraftEngine: builds a behaviour for a block from its `behavior:` section.
package net.momirealms.craftengine.core.block.behavior;

import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.property.IntegerProperty;
import net.momirealms.craftengine.core.util.ConfigSection;

@FunctionalInterface
public interface BlockBehaviorFactory<T extends BlockBehavior> {
    T create(BlockDefinition block, ConfigSection section);

    static IntegerProperty getProperty(String path, BlockDefinition block, String name, Class<?> type) {
        IntegerProperty property = block.properties().get(name);
        if (property == null || type != Integer.class) {
            throw new IllegalArgumentException(path + ": block " + block.id() + " has no int property '" + name + "'");
        }
        return property;
    }
}
