// Stand-in for the Paper API: a player with hands, hunger and effects; no client behind it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * No ticks pass here, so ticksLived, hunger and effects change only through the setters, and
 * effects never run out.
 */
public class Player extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> effects = new ArrayList<>();
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private int ticksLived;
    private Component actionBar;

    public Player(Location location) {
        super(EntityType.PLAYER, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    /**
     * Appends even when an effect of the same type is active, where Paper replaces it, so
     * duplicates pile up.
     */
    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return List.copyOf(effects);
    }

    public int getTicksLived() {
        return ticksLived;
    }

    public void setTicksLived(int ticksLived) {
        this.ticksLived = ticksLived;
    }

    public void sendActionBar(Component message) {
        this.actionBar = message;
    }

    /** The last action bar sent, as the client would show it. */
    public Component getActionBar() {
        return actionBar;
    }

    public void swingMainHand() {
    }
}
