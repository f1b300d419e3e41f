// Replacement for FarmersDelight's API.
package com.huidu.farmersdelight.api.advancement;

public enum AdvancementAvailability {
    AVAILABLE, UNAVAILABLE
}
