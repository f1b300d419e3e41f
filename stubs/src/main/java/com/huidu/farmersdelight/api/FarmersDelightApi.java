// Replacement for FarmersDelight's API: its availability, features, addon namespaces and recipe types.
package com.huidu.farmersdelight.api;

import com.huidu.farmersdelight.api.recipe.RecipeType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public final class FarmersDelightApi {
    private static final FarmersDelightApi INSTANCE = new FarmersDelightApi();
    private static final Set<String> FEATURES = Set.of("recipes", "food-effects", "advancements");

    private final Set<String> namespaces = ConcurrentHashMap.newKeySet();
    private final Map<String, RecipeType> recipeTypes = new ConcurrentHashMap<>();
    private volatile boolean available;

    private FarmersDelightApi() {}

    public static FarmersDelightApi get() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return available;
    }

    /** Set by the host when FarmersDelight is enabled or disabled. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean hasFeature(String feature) {
        return FEATURES.contains(feature);
    }

    public void registerAddonBlockNamespace(String namespace) {
        namespaces.add(namespace);
    }

    public Set<String> addonBlockNamespaces() {
        return Set.copyOf(namespaces);
    }

    public void registerRecipeType(RecipeType type) {
        recipeTypes.put(type.id(), type);
    }

    public void unregisterRecipeType(String id) {
        recipeTypes.remove(id);
    }

    public RecipeType recipeType(String id) {
        return recipeTypes.get(id);
    }

    // The recipe book is rebuilt when opened, so a refresh only has to find the type.
    public void refreshRecipeType(String id) {
        if (!recipeTypes.containsKey(id)) {
            Logger.getLogger("FarmersDelight").warning("Unknown recipe type " + id);
        }
    }
}
