// Stand-in for the Paper API: what a block was at one moment, kept after the block changes.
package org.bukkit.block;

import org.bukkit.Material;

public record BlockState(Material type) {

    public Material getType() {
        return type;
    }
}
