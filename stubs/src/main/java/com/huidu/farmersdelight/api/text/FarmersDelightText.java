// Replacement for FarmersDelight's API: MiniMessage titles; the resource-pack glyph tags
// <shift:N> and <image:...> need FarmersDelight's font and are dropped here.
package com.huidu.farmersdelight.api.text;

import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class FarmersDelightText {
    private static final Pattern GLYPHS = Pattern.compile("<(shift|image):[^>]*>");

    private FarmersDelightText() {}

    public static Component deserializeGlyphsTitle(String title) {
        return MiniMessage.miniMessage().deserialize(GLYPHS.matcher(title).replaceAll(""));
    }
}
