/*
 * Keeps, per player UUID, a queue of the blocks a paste overwrote, filled by PlacementQueue.tick
 * and wiped by PreviewManager.accept. performUndo takes the whole history at once and turns each
 * entry back into a PlacementTask with its old state and NBT. Those tasks go through
 * PlacementQueue with recordUndo false, so reverting adds no new history.
 */
package com.example.schemaloader.queue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Manages block history for undo operations and tracks state modifications.
 */
public class UndoManager {

    /**
     * oldNbt is null when no block entity stood at pos before the paste.
     */
    public record UndoTask(
            BlockPos pos,
            BlockState oldState,
            CompoundTag oldNbt,
            BlockState pastedState,
            ServerLevel world
    ) {}

    private static final Map<UUID, Queue<UndoTask>> undoHistory = new HashMap<>();

    public static synchronized void record(ServerPlayer player, UndoTask task) {
        if (player == null) return;
        // The queue is created on the first record; a position written twice is appended twice.
        undoHistory.computeIfAbsent(player.getUUID(), k -> new LinkedList<>()).add(task);
    }

    public static synchronized void clear(ServerPlayer player) {
        if (player == null) return;
        undoHistory.remove(player.getUUID());
    }

    public static synchronized boolean performUndo(ServerPlayer player) {
        if (player == null) return false;
        // Taking the history out means a second undo returns false until something new is
        // recorded.
        Queue<UndoTask> tasks = undoHistory.remove(player.getUUID());
        if (tasks == null || tasks.isEmpty()) return false;

        Queue<PlacementQueue.PlacementTask> revertTasks = new LinkedList<>();
        
        // Bounds start at the extremes so the first position sets them; entries at (5,64,2) and
        // (7,70,2) give x 5 to 8, z 2 to 3 and y up to 71 in the box below.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        ServerLevel world = null;

        for (UndoTask t : tasks) {
            // Only the first entry's world is kept, and it alone is searched for falling blocks.
            if (world == null) world = t.world();
            
            minX = Math.min(minX, t.pos().getX());
            minY = Math.min(minY, t.pos().getY());
            minZ = Math.min(minZ, t.pos().getZ());
            maxX = Math.max(maxX, t.pos().getX());
            maxY = Math.max(maxY, t.pos().getY());
            maxZ = Math.max(maxZ, t.pos().getZ());

            revertTasks.add(new PlacementQueue.PlacementTask(
                t.pos(),
                t.oldState(),
                t.oldNbt(),
                t.world(),
                player,
                false // DO NOT record undo for an undo
            ));
        }

        if (world != null) {
            // Remove falling block entities in the area, down to the bottom of the world
            AABB box = new AABB(minX, world.getMinY(), minZ, maxX + 1, maxY + 1, maxZ + 1);
            world.getEntitiesOfClass(FallingBlockEntity.class, box, (e) -> true).forEach(Entity::discard);
        }

        PlacementQueue.addTasks(player, revertTasks);
        return true;
    }
}
