/*
 * Holds at most one pending schematic paste per player, keyed by UUID, while a particle wireframe
 * outlines its region. accept wipes the player's undo history and hands the stored tasks to
 * PlacementQueue, while decline simply drops them. tick is meant to run every server tick: it
 * removes previews whose player is gone and redraws each remaining box on every tenth game tick.
 */
package com.example.schemaloader.queue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PreviewManager {
    /**
     * minPos and maxPos are inclusive block corners; drawBoundingBox adds 1 to the max side so the
     * outline wraps the outer faces of the last block.
     */
    public static class PreviewData {
        public Queue<PlacementQueue.PlacementTask> tasks;
        public BlockPos minPos;
        public BlockPos maxPos;
        public ServerLevel world;
        public ServerPlayer player;

        public PreviewData(Queue<PlacementQueue.PlacementTask> tasks, BlockPos minPos, BlockPos maxPos, ServerLevel world, ServerPlayer player) {
            this.tasks = tasks;
            this.minPos = minPos;
            this.maxPos = maxPos;
            this.world = world;
            this.player = player;
        }
    }

    /**
     * Because the map is keyed by UUID, a second startPreview from the same player replaces the
     * earlier preview.
     */
    private static final Map<UUID, PreviewData> activePreviews = new HashMap<>();

    public static void startPreview(ServerPlayer player, PreviewData data) {
        if (player != null) {
             activePreviews.put(player.getUUID(), data);
        }
    }

    public static boolean accept(ServerPlayer player) {
        // Removing the entry makes accept one-shot, so a repeated call finds nothing and returns
        // false.
        PreviewData data = activePreviews.remove(player.getUUID());
        if (data != null) {
            // Undo entries are recorded later, as PlacementQueue places these tasks, so clearing
            // first leaves a history that starts with this paste.
            UndoManager.clear(player);
            PlacementQueue.addTasks(player, data.tasks);
            return true;
        }
        return false;
    }

    /**
     * Returns true only if a preview was actually pending.
     */
    public static boolean decline(ServerPlayer player) {
        return activePreviews.remove(player.getUUID()) != null;
    }

    public static void tick() {
        // Loop through active previews and draw their bounding boxes
        Iterator<Map.Entry<UUID, PreviewData>> iterator = activePreviews.entrySet().iterator();
        while (iterator.hasNext()) {
            PreviewData data = iterator.next().getValue();
            
            // Player might have logged out or disconnected
            if (data.player == null || data.player.connection == null) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                iterator.remove();
                continue;
            }

            drawBoundingBox(data);
        }
    }

    private static void drawBoundingBox(PreviewData data) {
        if (data.world.getGameTime() % 10 != 0) return; // Only draw every 10 ticks to reduce lag

        BlockPos min = data.minPos;
        BlockPos max = data.maxPos;

        // Draw wireframe
        for (double x = min.getX(); x <= max.getX() + 1; x++) {
            spawnParticle(data, x, min.getY(), min.getZ());
            spawnParticle(data, x, max.getY() + 1, min.getZ());
            spawnParticle(data, x, min.getY(), max.getZ() + 1);
            spawnParticle(data, x, max.getY() + 1, max.getZ() + 1);
        }

        for (double y = min.getY(); y <= max.getY() + 1; y++) {
            spawnParticle(data, min.getX(), y, min.getZ());
            spawnParticle(data, max.getX() + 1, y, min.getZ());
            spawnParticle(data, min.getX(), y, max.getZ() + 1);
            spawnParticle(data, max.getX() + 1, y, max.getZ() + 1);
        }

        for (double z = min.getZ(); z <= max.getZ() + 1; z++) {
            spawnParticle(data, min.getX(), min.getY(), z);
            spawnParticle(data, max.getX() + 1, min.getY(), z);
            spawnParticle(data, min.getX(), max.getY() + 1, z);
            spawnParticle(data, max.getX() + 1, max.getY() + 1, z);
        }
    }

    /**
     * Count 1 with zero spread and zero speed puts one particle exactly at the point, sent only to
     * the preview's player.
     */
    private static void spawnParticle(PreviewData data, double x, double y, double z) {
        // sendParticles allows us to target a specific player
        data.world.sendParticles(data.player, ParticleTypes.HAPPY_VILLAGER, true, true, x, y, z, 1, 0, 0, 0, 0);
    }
}
