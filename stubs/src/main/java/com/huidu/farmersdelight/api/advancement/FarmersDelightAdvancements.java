// Replacement for FarmersDelight's API: advancement tabs with a root, and who was awarded what.
package com.huidu.farmersdelight.api.advancement;

import com.huidu.farmersdelight.api.FarmersDelightApi;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class FarmersDelightAdvancements {
    private static final Map<String, Tree> TABS = new ConcurrentHashMap<>();

    private FarmersDelightAdvancements() {}

    public static AdvancementAvailability availability() {
        return FarmersDelightApi.get().isAvailable() ? AdvancementAvailability.AVAILABLE : AdvancementAvailability.UNAVAILABLE;
    }

    public static Tree tree(String tab) {
        return new Tree(tab);
    }

    public static void unregister(String tab) {
        TABS.remove(tab);
    }

    public static boolean has(String tab, Player player, String advancement) {
        Tree tree = TABS.get(tab);
        return tree != null && tree.awarded.getOrDefault(player.getUniqueId(), Set.of()).contains(advancement);
    }

    public static void award(String tab, Player player, String advancement) {
        Tree tree = TABS.get(tab);
        if (tree != null && advancement.equals(tree.root)) {
            tree.awarded.computeIfAbsent(player.getUniqueId(), id -> ConcurrentHashMap.newKeySet()).add(advancement);
        }
    }

    public static final class Tree {
        private final String tab;
        private final Map<UUID, Set<String>> awarded = new ConcurrentHashMap<>();
        private String root;

        private Tree(String tab) {
            this.tab = tab;
        }

        // Icon, texts and background are for the client's advancement screen.
        public Tree root(String id, ItemStack icon, String titleKey, String descriptionKey, String background) {
            this.root = id;
            return this;
        }

        public void register() {
            TABS.put(tab, this);
        }
    }
}
