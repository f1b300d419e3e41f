/*
 * Handles the addon's custom food blocks and its vanilla loot hooks. Right-clicks on the listed
 * sliceable, feast and curd blocks are filtered through a per-player, per-tick duplicate check. A
 * sliceable block is then cut with a knife into a dropped slice or eaten directly, and a feast
 * block is served one portion at a time; each advances the block's bites or servings state.
 * Monitor handlers add drops at configured chances for cherry leaves, sniffer drops and desert
 * well archaeology. The warmup event registers the advancement tab and food effects from config,
 * tracking registered ids so the next registration can undo them first; quitting players are
 * dropped from the duplicate memory.
 */
package dev.che1s.trailtalesdelight.listener;

import com.huidu.farmersdelight.api.FarmersDelightApi;
import com.huidu.farmersdelight.api.advancement.AdvancementAvailability;
import com.huidu.farmersdelight.api.advancement.FarmersDelightAdvancements;
import com.huidu.farmersdelight.api.effect.FarmersDelightFoodEffects;
import com.huidu.farmersdelight.api.event.FarmersDelightWarmupEvent;
import com.huidu.farmersdelight.api.item.FarmersDelightItems;

import dev.che1s.trailtalesdelight.TrailTalesDelightPlugin;
import dev.che1s.trailtalesdelight.util.AddonLang;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.bukkit.api.event.CustomBlockInteractEvent;
import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.ImmutableBlockState;
import net.momirealms.craftengine.core.block.property.IntegerProperty;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTables;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class TrailContentListener implements Listener {
    /**
     * Tab id and root advancement key, shared by tab registration, the join check and the award
     * call.
     */
    public static final String TAB_ID = "trailandtales_delight";
    public static final String ROOT = "root";

    private final TrailTalesDelightPlugin plugin;
    /**
     * Ids registered by the last food-effect registration; unregisterFoodEffects walks these sets,
     * so every registration must also add its id here.
     */
    private final Set<String> registeredComfort = new HashSet<>();
    private final Set<String> registeredNourishment = new HashSet<>();
    /**
     * Per-player memory of the last handled click; the quit handler clears a player's entry.
     */
    private final InteractionDeduplicator interactionDeduplicator = new InteractionDeduplicator();

    public TrailContentListener(TrailTalesDelightPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every branch that acts on a block ends by cancelling the event, so listeners that ignore
     * cancelled events skip it.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onCustomBlockInteract(CustomBlockInteractEvent event) {
        if (event.action() != CustomBlockInteractEvent.Action.RIGHT_CLICK) {
            return;
        }
        String id = event.customBlock().id().toString();
        // Unrelated blocks return before the duplicate check, so their clicks never overwrite a
        // player's stored stamp.
        if (!SLICEABLE.containsKey(id) && !FEASTS.containsKey(id)
                && !"trailandtales_delight:curd_block".equals(id)) {
            return;
        }
        // A second event for the same player, block and tick is cancelled without acting, so it
        // cannot take a second bite or serving.
        if (isDuplicateInteraction(event, id)) {
            event.setCancelled(true);
            return;
        }

        ItemStack mainHand = event.player().getInventory().getItemInMainHand();
        ItemStack offHand = event.player().getInventory().getItemInOffHand();

        // A knife on a curd block only shows a message; a curd click without a knife matches no
        // branch below and is left alone.
        if ("trailandtales_delight:curd_block".equals(id) && holdsKnife(mainHand, offHand)) {
            event.player().sendActionBar(Component.text(AddonLang.get(
                    "curd.cannot_cut",
                    "The curd block cannot be cut. Wait until it ripens into a cheese wheel at light level 8 or below."
            )).color(NamedTextColor.GOLD));
            event.player().swingMainHand();
            event.setCancelled(true);
        } else if (SLICEABLE.containsKey(id)) {
            handleSliceable(event, SLICEABLE.get(id));
        } else if (FEASTS.containsKey(id)) {
            handleFeast(event, FEASTS.get(id));
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockDrops(BlockDropItemEvent event) {
        BlockState state = event.getBlockState();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (state.getType() == Material.CHERRY_LEAVES) {
            // With the 0.02 default, about one break in fifty adds petals; nextInt(1, 3) excludes
            // its upper bound, so the amount is 1 or 2.
            double chance = plugin.getConfig().getDouble("vanilla-loot.cherry-leaf-petal-chance", 0.02D);
            if (random.nextDouble() < chance) {
                addDrop(event, "trailandtales_delight:cherry_petal", random.nextInt(1, 3), Material.PINK_PETALS);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onSnifferDrop(EntityDropItemEvent event) {
        if (event.getEntityType() != EntityType.SNIFFER) {
            return;
        }
        // Each item a sniffer drops rolls this chance separately (0.33 by default) to add lantern
        // fruit seeds where that item landed.
        double chance = plugin.getConfig().getDouble("vanilla-loot.sniffer-dig-lantern-seed-chance", 0.33D);
        if (ThreadLocalRandom.current().nextDouble() >= chance) {
            return;
        }
        ItemStack seeds = FarmersDelightItems.create("trailandtales_delight:lantern_fruit_seeds");
        // There is no fallback material here: if the seed item cannot be created, nothing extra
        // drops.
        if (seeds != null && !seeds.getType().isAir()) {
            event.getEntity().getWorld().dropItemNaturally(event.getItemDrop().getLocation(), seeds);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onArchaeologyLoot(LootGenerateEvent event) {
        // A loot table with no key is rejected first, so equals is never called on null.
        if (event.getLootTable().getKey() == null
                || !event.getLootTable().getKey().equals(LootTables.DESERT_WELL_ARCHAEOLOGY.getKey())) {
            return;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        double potChance = plugin.getConfig().getDouble("vanilla-loot.desert-well-pottery-pot-chance", 0.10D);
        double stoveChance = plugin.getConfig().getDouble("vanilla-loot.desert-well-mud-stove-chance", 0.10D);
        // The pot and stove roll separately, each at 0.10 by default, so one loot roll can gain
        // both (about 1 in 100 with the defaults).
        if (random.nextDouble() < potChance) {
            event.getLoot().add(FarmersDelightItems.createOrFallback(
                    "trailandtales_delight:pottery_cooking_pot",
                    Material.CAULDRON
            ));
        }
        if (random.nextDouble() < stoveChance) {
            event.getLoot().add(FarmersDelightItems.createOrFallback(
                    "trailandtales_delight:mud_stove",
                    Material.FURNACE
            ));
        }
    }

    @EventHandler
    public void onWarmup(FarmersDelightWarmupEvent event) {
        registerAdvancement();
        registerFoodEffects();
        plugin.refreshRecipeBook();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The root advancement is granted only while advancements report AVAILABLE and the player
        // lacks it, so rejoining never awards it twice.
        if (FarmersDelightAdvancements.availability() == AdvancementAvailability.AVAILABLE
                && !FarmersDelightAdvancements.has(TAB_ID, player, ROOT)) {
            FarmersDelightAdvancements.award(TAB_ID, player, ROOT);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        interactionDeduplicator.forget(event.getPlayer().getUniqueId());
    }

    public void registerAdvancement() {
        if (!FarmersDelightApi.get().isAvailable()
                || FarmersDelightAdvancements.availability() != AdvancementAvailability.AVAILABLE) {
            return;
        }
        // The pottery cooking pot is the tab icon, with a cauldron when the custom item cannot be
        // created; the title and description are passed as translation keys.
        ItemStack icon = FarmersDelightItems.createOrFallback(
                "trailandtales_delight:pottery_cooking_pot",
                Material.CAULDRON
        );
        FarmersDelightAdvancements
                .tree(TAB_ID)
                .root(
                        ROOT,
                        icon,
                        "trailandtales_delight.advancement.root",
                        "trailandtales_delight.advancement.root.desc",
                        "trailandtales_delight:textures/screen/advancement_background.png"
                )
                .register();
    }

    public void registerFoodEffects() {
        if (!FarmersDelightApi.get().isAvailable()) {
            return;
        }
        // Unregistering first makes a repeat call leave only the ids now in config registered,
        // instead of adding them to the previous set.
        unregisterFoodEffects();
        registerFoodEffects("comfort", true);
        registerFoodEffects("nourishment", false);
    }

    public void unregisterFoodEffects() {
        // When the API is unavailable the tracked sets are kept, so a later call with the API
        // available can still unregister them.
        if (!FarmersDelightApi.get().isAvailable()) {
            return;
        }
        for (String id : registeredComfort) {
            FarmersDelightFoodEffects.unregisterComfortFood(id);
        }
        for (String id : registeredNourishment) {
            FarmersDelightFoodEffects.unregisterNourishmentFood(id);
        }
        registeredComfort.clear();
        registeredNourishment.clear();
    }

    private void registerFoodEffects(String sectionName, boolean comfort) {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("food-effects." + sectionName);
        // A missing section registers nothing for that kind of food.
        if (section == null) {
            return;
        }
        // Each child entry needs an id and a positive duration. With id set and duration 600 the
        // id registers with 600; with no duration key it reads 0 and is skipped. An id listed
        // twice is registered twice but tracked once.
        for (String key : section.getKeys(false)) {
            String id = section.getString(key + ".id");
            int duration = section.getInt(key + ".duration", 0);
            if (id == null || duration <= 0) {
                continue;
            }
            if (comfort) {
                FarmersDelightFoodEffects.registerComfortFood(id, duration);
                registeredComfort.add(id);
            } else {
                FarmersDelightFoodEffects.registerNourishmentFood(id, duration);
                registeredNourishment.add(id);
            }
        }
    }

    private void handleSliceable(CustomBlockInteractEvent event, SliceFood food) {
        Player player = event.player();
        ImmutableBlockState state = event.blockState();
        // A bites property, when present, is expected to be an IntegerProperty; if it is missing
        // the problem is logged, the player is told and the click is cancelled.
        IntegerProperty bitesProperty = (IntegerProperty) state.getProperty("bites");
        if (bitesProperty == null) {
            plugin.getLogger().warning("Block '" + event.customBlock().id()
                + "' is missing its bites property");
            sendActionBar(player, "interaction.unavailable",
                    "The food block data is unavailable. Please restart the server.", NamedTextColor.RED);
            event.setCancelled(true);
            return;
        }
        int bites = state.get(bitesProperty);

        // A knife in either hand cuts instead of eating: the slice drops at the block and the
        // block advances one bite, whatever the player's hunger.
        if (holdsKnife(player.getInventory().getItemInMainHand(), player.getInventory().getItemInOffHand())) {
            ItemStack slice = requireItem(player, food.sliceId(), "slice.unavailable",
                    "The sliced item failed to load. Please restart the server.");
            // If the slice item cannot be created, the block stays unchanged.
            if (slice == null) {
                event.setCancelled(true);
                return;
            }
            dropAtBlock(event.location(), slice);
            advanceSlice(event, state, bitesProperty, bites);
            player.getWorld().playSound(event.location(), Sound.ITEM_ARMOR_EQUIP_LEATHER, 1.0F, 1.0F);
            player.swingMainHand();
            event.setCancelled(true);
            return;
        }

        // Without a knife the player eats in place, and is refused at the full food level of 20.
        if (player.getFoodLevel() >= 20) {
            sendActionBar(player, "slice.food_full", "You are not hungry enough to eat this.", NamedTextColor.GOLD);
            event.setCancelled(true);
            return;
        }
        // Both values are capped at 20. For example, cherry cake (4, 4.0) takes food 18 to 20 and
        // saturation 3.0 to 7.0.
        player.setFoodLevel(Math.min(20, player.getFoodLevel() + food.nutrition()));
        player.setSaturation(Math.min(20.0F, player.getSaturation() + food.saturation()));
        // Regeneration at amplifier 0 lasts regenerationTicks: 100 for the cherry foods, none for
        // cheese. The two false flags make it non-ambient and hide particles.
        if (food.regenerationTicks() > 0) {
            player.addPotionEffect(new PotionEffect(
                PotionEffectType.REGENERATION, food.regenerationTicks(), 0, false, false
            ));
        }
        player.getWorld().playSound(event.location(), Sound.ENTITY_GENERIC_EAT, 0.8F, 1.0F);
        advanceSlice(event, state, bitesProperty, bites);
        player.swingMainHand();
        event.setCancelled(true);
    }

    private void advanceSlice(
        CustomBlockInteractEvent event,
        ImmutableBlockState state,
        IntegerProperty bitesProperty,
        int bites
    ) {
        // Below the property maximum, the same state is placed back with bites one higher. For
        // example, with max 3, bites 2 becomes 3 and the next click at 3 removes the block.
        if (bites >= bitesProperty.max) {
            CraftEngineBlocks.remove(event.bukkitBlock(), event.player(), false, false, true);
        } else {
            CraftEngineBlocks.place(event.location(), state.with(bitesProperty, bites + 1), false);
        }
    }

    private void handleFeast(CustomBlockInteractEvent event, FeastFood food) {
        Player player = event.player();
        ImmutableBlockState state = event.blockState();
        IntegerProperty servingsProperty = (IntegerProperty) state.getProperty("servings");
        if (servingsProperty == null) {
            plugin.getLogger().warning("Block '" + event.customBlock().id()
                + "' is missing its servings property");
            sendActionBar(player, "interaction.unavailable",
                    "The food block data is unavailable. Please restart the server.", NamedTextColor.RED);
            event.setCancelled(true);
            return;
        }
        int servings = state.get(servingsProperty);

        // The eggshell block is looked up only when servings is 1 or less. If it is missing, the
        // click aborts before any bowl is used or any item drops.
        ImmutableBlockState replacement =
                servings <= 1 ? eggshellBlock() : null;
        if (servings <= 1 && replacement == null) {
            plugin.getLogger().warning("Block 'trailandtales_delight:sniffer_eggshell' is not loaded");
            sendActionBar(player, "interaction.unavailable",
                    "The food block data is unavailable. Please restart the server.", NamedTextColor.RED);
            event.setCancelled(true);
            return;
        }
        // A block already at 0 servings is just swapped for the eggshell, and no serving is given.
        if (servings <= 0) {
            CraftEngineBlocks.place(event.location(), replacement, false);
            sendActionBar(player, "feast.empty", "There is no food left here.", NamedTextColor.GOLD);
            event.setCancelled(true);
            return;
        }

        // The bowl is only checked here. It is taken after the serving item is confirmed, so a
        // failed item lookup costs no bowl.
        if (food.requiresBowl()) {
            ItemStack mainHand = player.getInventory().getItemInMainHand();
            ItemStack offHand = player.getInventory().getItemInOffHand();
            if (mainHand.getType() != Material.BOWL && offHand.getType() != Material.BOWL) {
                sendActionBar(player, "feast.bowl_required", "Hold a bowl to take a serving.", NamedTextColor.GOLD);
                event.setCancelled(true);
                return;
            }
        }

        ItemStack serving = requireItem(player, food.servingItem(), "feast.unavailable",
                "The serving item failed to load. Please restart the server.");
        if (serving == null) {
            event.setCancelled(true);
            return;
        }

        if (food.requiresBowl()) {
            consumeBowl(player);
        }
        dropAtBlock(event.location(), serving);

        // The last serving turns the block into the eggshell; otherwise servings drops by one,
        // e.g. 4 becomes 3.
        if (servings == 1) {
            CraftEngineBlocks.place(event.location(), replacement, false);
        } else {
            CraftEngineBlocks.place(event.location(), state.with(servingsProperty, servings - 1), false);
        }
        player.getWorld().playSound(event.location(), Sound.ITEM_ARMOR_EQUIP_LEATHER, 1.0F, 1.0F);
        player.swingMainHand();
        event.setCancelled(true);
    }

    /**
     * Default state of the eggshell block, or null if CraftEngine has no block by that id.
     */
    private static ImmutableBlockState eggshellBlock() {
        BlockDefinition definition = CraftEngineBlocks.byId(Key.of("trailandtales_delight:sniffer_eggshell"));
        return definition == null ? null : definition.defaultState();
    }

    private ItemStack requireItem(Player player, String itemId, String messageKey, String fallback) {
        ItemStack item = FarmersDelightItems.create(itemId);
        // Null, air and barrier results all count as a failed load. Each one logs the resolved
        // type and shows the red message, and callers treat the null return as an abort.
        if (item == null || item.getType().isAir() || item.getType() == Material.BARRIER) {
            plugin.getLogger().warning("Custom item '" + itemId + "' resolved as "
                + (item == null ? "null" : item.getType()));
            sendActionBar(player, messageKey, fallback, NamedTextColor.RED);
            return null;
        }
        return item;
    }

    /**
     * The main hand is tried first, so with bowls in both hands only the main-hand stack shrinks.
     */
    private static void consumeBowl(Player player) {
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        if (mainHand.getType() == Material.BOWL) {
            player.getInventory().setItemInMainHand(decrement(mainHand));
            return;
        }
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (offHand.getType() == Material.BOWL) {
            player.getInventory().setItemInOffHand(decrement(offHand));
        }
    }

    /**
     * Works on a clone and returns null once the amount reaches 0, e.g. a stack of 1 becomes null,
     * which empties that hand.
     */
    private static ItemStack decrement(ItemStack item) {
        ItemStack remainder = item.clone();
        remainder.setAmount(remainder.getAmount() - 1);
        return remainder.getAmount() <= 0 ? null : remainder;
    }

    private static void sendActionBar(
            Player player, String key, String fallback, NamedTextColor color
    ) {
        player.sendActionBar(Component.text(AddonLang.get(key, fallback)).color(color));
    }

    private static void dropAtBlock(Location location, ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return;
        }
        // Location.add changes the object it is called on, so the clone keeps the event's location
        // unshifted; the 0.5 offsets aim at the block centre.
        location.getWorld().dropItemNaturally(location.clone().add(0.5D, 0.5D, 0.5D), item.clone());
    }

    private static boolean holdsKnife(ItemStack mainHand, ItemStack offHand) {
        return FarmersDelightItems.isKnife(mainHand) || FarmersDelightItems.isKnife(offHand);
    }

    /**
     * The player's ticks lived serves as the tick, so two events match only within the same tick
     * of that player's life.
     */
    private boolean isDuplicateInteraction(CustomBlockInteractEvent event, String blockId) {
        Player player = event.player();
        Location location = event.location();
        return interactionDeduplicator.isDuplicate(
                player.getUniqueId(),
                blockId,
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ(),
                player.getTicksLived()
        );
    }

    private static void addDrop(BlockDropItemEvent event, String customId, int amount, Material fallback) {
        // The custom item, or the fallback material if it cannot be created, is spawned at the
        // block centre, and the spawned entity is also appended to the event's item list.
        ItemStack item = FarmersDelightItems.createOrFallback(customId, fallback);
        item.setAmount(amount);
        event.getItems().add(event.getBlock().getWorld().dropItemNaturally(
                event.getBlock().getLocation().add(0.5D, 0.5D, 0.5D), item));
    }

    private record SliceFood(String sliceId, int nutrition, float saturation, int regenerationTicks) {
    }

    private record FeastFood(String servingItem, boolean requiresBowl) {
    }

    /**
     * Maps each block id to its slice data: the item dropped when cut, the food and saturation
     * added when eaten, and the regeneration ticks (0 means none).
     */
    private static final Map<String, SliceFood> SLICEABLE = Map.of(
            "trailandtales_delight:cherry_cake",
            new SliceFood("trailandtales_delight:cherry_cake_slice", 4, 4.0F, 100),
            "trailandtales_delight:cherry_cheese_pie",
            new SliceFood("trailandtales_delight:cherry_cheese_pie_slice", 3, 1.5F, 100),
            "trailandtales_delight:cheese_wheel",
            new SliceFood("trailandtales_delight:cheese_slice", 5, 2.5F, 0)
    );
    /**
     * Maps each block id to its serving item and whether each serving needs a bowl, which is then
     * used up.
     */
    private static final Map<String, FeastFood> FEASTS = Map.of(
            "trailandtales_delight:cooked_sniffer_egg_block",
            new FeastFood("trailandtales_delight:fried_sniffer_egg", false),
            "trailandtales_delight:stuffed_sniffer_egg_block",
            new FeastFood("trailandtales_delight:stuffed_sniffer_egg", true)
    );
}
