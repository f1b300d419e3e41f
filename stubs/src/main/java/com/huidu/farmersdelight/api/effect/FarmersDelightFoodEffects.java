// Replacement for FarmersDelight's API: foods that give Comfort or Nourishment, with seconds.
package com.huidu.farmersdelight.api.effect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FarmersDelightFoodEffects {
    private static final Map<String, Integer> COMFORT = new ConcurrentHashMap<>();
    private static final Map<String, Integer> NOURISHMENT = new ConcurrentHashMap<>();

    private FarmersDelightFoodEffects() {}

    public static void registerComfortFood(String id, int seconds) {
        COMFORT.put(id, seconds);
    }

    public static void unregisterComfortFood(String id) {
        COMFORT.remove(id);
    }

    public static void registerNourishmentFood(String id, int seconds) {
        NOURISHMENT.put(id, seconds);
    }

    public static void unregisterNourishmentFood(String id) {
        NOURISHMENT.remove(id);
    }

    public static Map<String, Integer> comfortFoods() {
        return Map.copyOf(COMFORT);
    }

    public static Map<String, Integer> nourishmentFoods() {
        return Map.copyOf(NOURISHMENT);
    }
}
