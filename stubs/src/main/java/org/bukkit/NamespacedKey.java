// Stand-in for the Paper API.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    /**
     * Nothing is validated here, so a bad key never gives null as in Bukkit.
     */
    public static NamespacedKey fromString(String value) {
        int colon = value.indexOf(':');
        return colon < 0 ? new NamespacedKey("minecraft", value)
                : new NamespacedKey(value.substring(0, colon), value.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
