// Replacement for FarmersDelight's API: FarmersDelight and its addons are reloaded.
package com.huidu.farmersdelight.api.event;

import org.bukkit.event.Event;

public class FarmersDelightReloadEvent extends Event {
    private final String reason;

    public FarmersDelightReloadEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
