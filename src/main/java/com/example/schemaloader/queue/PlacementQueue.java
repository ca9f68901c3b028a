package com.example.schemaloader.queue;

import com.example.schemaloader.SchemaLoader;

import java.util.LinkedList;
import java.util.Queue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Placement queue for schematic blocks.
 * Spreads block placements across multiple game ticks to avoid server lag,
 * and pushes progress updates to the player.
 */
public class PlacementQueue {

    /**
     * Time budget per tick() call, below the 50 ms of a tick at 20 ticks per second. It is checked
     * before each task, so the first task always runs and one slow placement can overrun it.
     */
    public static final long MAX_TICK_TIME_MS = 35L;

    public record PlacementTask(
            BlockPos pos,
            BlockState state,
            CompoundTag blockEntityData,
            ServerLevel world,
            ServerPlayer player,
            boolean recordUndo
    ) {}

    // Single global queue shared by all players
    private static final Queue<PlacementTask> queue = new LinkedList<>();
    private static int currentTotalTasks = 0;
    /**
     * Sum of all batch sizes since the queue last ran empty. It is the progress denominator and is
     * never smaller than the queue size.
     */
    private static int currentInitialTasks = 0;
    private static ServerPlayer currentPlayer = null;

    /**
     * Counters restart only when the queue is empty, so a batch added mid-run joins the same
     * progress count.
     */
    public static synchronized void addTasks(ServerPlayer player, Queue<PlacementTask> tasks) {
        if (queue.isEmpty()) {
            currentInitialTasks = tasks.size();
            currentTotalTasks = tasks.size();
            currentPlayer = player;
        } else {
            currentInitialTasks += tasks.size();
            currentTotalTasks += tasks.size();
            // Keep reporting to the player already tracked; only take the new one if none is tracked
            if (currentPlayer == null) {
                currentPlayer = player;
            }
        }
        queue.addAll(tasks);
        
        // Immediate feedback that blocks have been added to the queue
        if (player != null) {
            player.sendSystemMessage(Component.literal("§a[Schema Loader] §f" + tasks.size() + " blocks added to queue."));
        }
    }

    public static synchronized void tick() {
        if (queue.isEmpty()) return;
        
        long startTime = System.currentTimeMillis();

        while (!queue.isEmpty() && (System.currentTimeMillis() - startTime) <= MAX_TICK_TIME_MS) {
            PlacementTask task = queue.poll();

            ServerLevel targetWorld = task.world();
            ServerPlayer taskPlayer = task.player();

            BlockState existingState = targetWorld.getBlockState(task.pos());
            
            // A block that already matches is skipped whole: no undo entry is recorded and no
            // block entity data is applied.
            if (existingState.equals(task.state())) {
                currentTotalTasks--;
                continue;
            }

            // The snapshot is taken before setBlock, so it holds what is being replaced.
            if (task.recordUndo() && taskPlayer != null) {
                BlockEntity oldBe = targetWorld.getBlockEntity(task.pos());
                CompoundTag oldNbt = oldBe != null ? oldBe.saveWithFullMetadata(targetWorld.registryAccess()) : null;
                UndoManager.record(taskPlayer, new UndoManager.UndoTask(
                    task.pos(), existingState, oldNbt, task.state(), targetWorld
                ));
            }

            // setBlock flag bits; undo placements additionally notify neighbours and clients
            int flags = 818;
            // Only tasks without undo recording, such as UndoManager reverts, get these extra
            // bits.
            if (!task.recordUndo()) {
                flags |= 3;
            }
            
            targetWorld.setBlock(task.pos(), task.state(), flags);
            
            // Clear pending block and fluid ticks only for this block
            BoundingBox box = new BoundingBox(task.pos());
            targetWorld.getFluidTicks().clearArea(box);
            targetWorld.getBlockTicks().clearArea(box);

            if (task.blockEntityData() != null) {
                try {
                    // Loaded after setBlock so it attaches to the placed state. A failure is
                    // logged and the block stays placed without its data.
                    BlockEntity newBe = BlockEntity.loadStatic(task.pos(), task.state(), task.blockEntityData(), targetWorld.registryAccess());
                    if (newBe != null) {
                        targetWorld.setBlockEntity(newBe);
                    }
                } catch (Exception e) {
                    SchemaLoader.LOGGER.error("Failed to load BlockEntity NBT at " + task.pos(), e);
                }
            }

            currentTotalTasks--;
        }
        
        // Send progress update if tasks are still running
        if (currentPlayer != null) {
            if (!queue.isEmpty()) {
                int remaining = queue.size(); // We use the actual queue size here since queue is global
                // Example: 1000 counted and 250 remaining gives 75. A non-empty queue implies a
                // non-zero denominator.
                int progress = (int) (((float) (currentInitialTasks - remaining) / currentInitialTasks) * 100);
                currentPlayer.sendOverlayMessage(Component.literal("Loading: %" + progress + " (" + (currentInitialTasks - remaining) + " / " + currentInitialTasks + " Blocks)"));
            } else {
                currentPlayer.sendSystemMessage(Component.literal("§aLoading successfully completed!"));
                currentPlayer = null;
            }
        }
    }
}
