// Stand-in for CraftEngine.
package net.momirealms.craftengine.core.util.random;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {
    private RandomUtils() {}

    public static float generateRandomFloat(float min, float max) {
        return min + ThreadLocalRandom.current().nextFloat() * (max - min);
    }
}
