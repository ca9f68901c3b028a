/*
 * Drives the mod end to end through the stub server. Each test runs /schema lines, lets twenty
 * ticks pass after each, and then checks several results: what the player was sent, and the
 * blocks, block entities, scheduled ticks and entities left in the level. The house schematic is
 * read from src/test/resources/schematics/house.nbt. One test bypasses commands and feeds
 * PlacementQueue directly to watch its progress messages.
 */
package com.example.schemaloader;

import static org.junit.jupiter.api.Assertions.*;

import com.example.schemaloader.queue.*;
import com.example.schemaloader.queue.PlacementQueue.*;

import java.nio.file.*;
import java.util.*;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

import org.junit.jupiter.api.*;

class SchemaLoaderTest {
    static final BlockState AIR = new BlockState("minecraft:air", Map.of());
    static final BlockState STONE = new BlockState("minecraft:stone", Map.of());
    static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    static final BlockPos EAST = new BlockPos(1, 64, 0);

    /**
     * JUnit makes a new instance per test method, so each test gets a fresh server, level and
     * player. load resolves schematics under this directory.
     */
    MinecraftServer server = new MinecraftServer(Path.of("src/test/resources"));
    ServerLevel level = server.level;

    /** Runs the lines, then gives what the player was sent that starts with the prefix. */
    List<String> sent(String prefix, String... lines) {
        // The filter runs over everything ever sent, not only output of these lines. So
        // sent(prefix) with no lines re-reads earlier output, and sent(prefix, "") adds twenty
        // ticks after an unknown-command line.
        for (String line : lines) server.runLine(line);
        return server.player.sent.stream().filter(line -> line.startsWith(prefix)).toList();
    }

    @Test
    void loadPreviewsAnOutlineEveryTenthTickUntilThePlayerLeaves() {
        // A missing file gives the read error and leaves nothing to accept.
        assertEquals(List.of("[chat] Cannot read schematics/missing.nbt", "[chat] No preview to accept."),
                sent("[chat]", "/schema load missing", "/schema accept"));
        // Over the twenty ticks after load, twice 48 particle lines are expected.
        assertEquals(2 * 48, sent("[particle]", "/schema load house").size());
        // Each particle needs two coordinates on the bounds of the box from (0, 64, 0) to (3, 67,
        // 3): x with y, x with z, or y with z. That puts it on one of the box's twelve edges.
        assertTrue(sent("[particle]").stream().allMatch(p -> p.matches(".*happy_villager ([03].0 (64|67).0 .*|[03].0 .* [03].0|.* (64|67).0 [03].0)")));
        // Previewing places nothing.
        assertEquals(AIR, level.getBlockState(ORIGIN));
        // With the connection null for one tick, the count stays at 96 through twenty more ticks
        // once it is restored, so the outline has stopped.
        server.player.connection = null;
        server.tickServer();
        server.player.connection = new Object();
        assertEquals(2 * 48, sent("[particle]", "").size());
    }

    @Test
    void acceptPlacesBlocksAndDataOnceSkippingMatchingBlocksAndClearingTicksWherePlaced() {
        // ORIGIN already holds stone, which the test expects to be skipped as a matching block.
        level.setBlock(ORIGIN, STONE, 3);
        level.getBlockTicks().scheduled.addAll(List.of(EAST, ORIGIN));
        level.getFluidTicks().scheduled.addAll(List.of(EAST, ORIGIN));
        assertEquals(List.of("[chat] §aLoading successfully completed!", "[chat] No preview to accept."),
                sent("[chat] ", "/schema load house", "/schema accept", "/schema accept").subList(3, 5));
        assertEquals(new BlockState("minecraft:chest", Map.of("facing", "north")), level.getBlockState(EAST));
        assertEquals("minecraft:chest", level.getBlockEntity(EAST).data().get("id"));
        // Only EAST was placed, so only its block and fluid ticks are cleared and ORIGIN's
        // survive.
        assertEquals(Set.of(ORIGIN), level.getBlockTicks().scheduled);
        assertEquals(Set.of(ORIGIN), level.getFluidTicks().scheduled);
    }

    @Test
    void declinePlacesNothingOnce() {
        // Only the second decline finds no preview.
        assertEquals(1, sent("[chat] No preview", "/schema load house", "/schema decline", "/schema decline").size());
        assertEquals(AIR, level.getBlockState(ORIGIN));
    }

    @Test
    void undoRestoresReplacedBlocksAndDataOnceAndDiscardsFallingBlocksDownToTheBottom() {
        CompoundTag barrel = new CompoundTag();
        barrel.put("id", "minecraft:barrel");
        level.setBlock(ORIGIN, STONE, 3);
        level.setBlock(EAST, STONE, 3);
        level.setBlockEntity(new BlockEntity(EAST, barrel));
        // This entity sits at y 65 inside the structure's box and must survive. The one at y -64,
        // the level's minimum, must be discarded.
        FallingBlockEntity above = new FallingBlockEntity(level, new BlockPos(1, 65, 0));
        level.entities.addAll(List.of(new FallingBlockEntity(level, new BlockPos(1, -64, 0)), above));
        // The second undo must be refused.
        assertEquals(1, sent("[chat] Nothing to undo.", "/schema load house", "/schema accept", "/schema undo", "/schema undo").size());
        // Index 1 is the second such line, which comes from undo. It reports one block queued to
        // restore.
        assertEquals("[chat] §a[Schema Loader] §f1 blocks added to queue.", sent("[chat] §a[").get(1));
        assertEquals(STONE, level.getBlockState(EAST));
        assertEquals(barrel, level.getBlockEntity(EAST).data());
        assertEquals(List.of(above), level.entities);
    }

    @Test
    void aBatchAddedMidRunJoinsTheProgressCountAndABlockWhoseDataFailsStays() {
        // Each setBlock sleeps 50 ms, so placement takes measurable time per tick.
        ServerLevel slow = new ServerLevel() {
            @Override
            public void setBlock(BlockPos pos, BlockState state, int flags) {
                super.setBlock(pos, state, flags);
                assertDoesNotThrow(() -> Thread.sleep(50));
            }
        };
        // Empty data has no id, so the stub BlockEntity.loadStatic throws for it; ORIGIN must
        // still end up stone.
        queue(slow, new CompoundTag(), ORIGIN, EAST);
        // One tick must already have set ORIGIN.
        server.tickServer();
        assertEquals(STONE, slow.getBlockState(ORIGIN));
        // Added while the first batch runs, with null data. These raise the total in the progress
        // messages from 2 to 4.
        queue(slow, null, new BlockPos(2, 64, 0), new BlockPos(3, 64, 0));
        // The expected figures are done over total times 100: 1/2 gives 50, 2/4 gives 50 and 3/4
        // gives 75.
        assertEquals(List.of("[action bar] Loading: %50 (1 / 2 Blocks)", "[action bar] Loading: %50 (2 / 4 Blocks)",
                "[action bar] Loading: %75 (3 / 4 Blocks)"), sent("[action bar]", ""));
        // Both batches end in a single completion message.
        assertEquals(1, sent("[chat] §aLoading").size());
    }

    /**
     * Every task places stone for the shared player; data is used for all positions.
     */
    void queue(ServerLevel world, CompoundTag data, BlockPos... positions) {
        LinkedList<PlacementTask> tasks = new LinkedList<>();
        for (BlockPos pos : positions) tasks.add(new PlacementTask(pos, STONE, data, world, server.player, true));
        PlacementQueue.addTasks(server.player, tasks);
    }
}
