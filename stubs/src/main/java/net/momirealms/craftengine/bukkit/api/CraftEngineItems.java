// Stand-in for CraftEngine: the custom items of the loaded packs.
package net.momirealms.craftengine.bukkit.api;

import java.util.List;

import net.momirealms.craftengine.core.pack.PackManager;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftEngineItems {
    private CraftEngineItems() {}

    /** A custom item shows through its item model, named like the item. */
    public record CustomItem(Key id, Material material, List<String> tags) {

        public ItemStack buildItemStack() {
            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            meta.setItemModel(new NamespacedKey(id.namespace(), id.value()));
            item.setItemMeta(meta);
            return item;
        }
    }

    public static CustomItem byId(Key id) {
        return PackManager.ITEMS.get(id);
    }

    public static Key getCustomItemId(ItemStack item) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        if (meta == null || meta.getItemModel() == null) {
            return null;
        }
        Key id = Key.of(meta.getItemModel().toString());
        return PackManager.ITEMS.containsKey(id) ? id : null;
    }
}
