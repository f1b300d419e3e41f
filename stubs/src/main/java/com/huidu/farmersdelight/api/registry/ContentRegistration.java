// Replacement for FarmersDelight's API: registers addon block behaviours with CraftEngine.
package com.huidu.farmersdelight.api.registry;

import net.momirealms.craftengine.core.block.behavior.BlockBehaviorFactory;
import net.momirealms.craftengine.core.block.behavior.BlockBehaviors;
import net.momirealms.craftengine.core.util.Key;

public final class ContentRegistration {
    private ContentRegistration() {}

    public static void registerBlockBehavior(Key type, BlockBehaviorFactory<?> factory) {
        BlockBehaviors.register(type, factory);
    }

    public static boolean isRegistered(Key type) {
        return BlockBehaviors.factory(type) != null;
    }
}
