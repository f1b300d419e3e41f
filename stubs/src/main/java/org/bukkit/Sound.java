// Stand-in for the Paper API.
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_EAT, ITEM_ARMOR_EQUIP_LEATHER
}
