// Stand-in for CraftEngine: the registry of behaviour types that packs name.
package net.momirealms.craftengine.core.block.behavior;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.momirealms.craftengine.core.util.Key;

public final class BlockBehaviors {
    private static final Map<Key, BlockBehaviorFactory<?>> FACTORIES = new ConcurrentHashMap<>();

    private BlockBehaviors() {}

    public static void register(Key type, BlockBehaviorFactory<?> factory) {
        FACTORIES.put(type, factory);
    }

    public static BlockBehaviorFactory<?> factory(Key type) {
        return FACTORIES.get(type);
    }
}
