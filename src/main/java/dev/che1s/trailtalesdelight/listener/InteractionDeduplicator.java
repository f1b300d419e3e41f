/*
 * Detects repeated interactions by remembering, per player, the last block id, block coordinates
 * and tick. The next call counts as a duplicate only when all five match exactly.
 */
package dev.che1s.trailtalesdelight.listener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class InteractionDeduplicator {
    private final Map<UUID, InteractionStamp> lastInteractions = new ConcurrentHashMap<>();

    boolean isDuplicate(UUID playerId, String blockId, int x, int y, int z, int tick) {
        InteractionStamp current = new InteractionStamp(blockId, x, y, z, tick);
        // put stores the new stamp and returns the old one, so even a duplicate replaces the
        // stored entry, and each call is compared only with the one just before it.
        InteractionStamp previous = lastInteractions.put(playerId, current);
        return previous != null
            && previous.tick() == current.tick()
            && previous.blockId().equals(current.blockId())
            && previous.x() == current.x()
            && previous.y() == current.y()
            && previous.z() == current.z();
    }

    void forget(UUID playerId) {
        // ConcurrentHashMap rejects null keys, so a null id is skipped.
        if (playerId != null) {
            lastInteractions.remove(playerId);
        }
    }

    private record InteractionStamp(String blockId, int x, int y, int z, int tick) {
    }
}
