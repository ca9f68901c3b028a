// Stand-in for Minecraft's ServerLevel: prints each block set.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.ticks.*;

public class ServerLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final LevelTicks blockTicks = new LevelTicks();
    private final LevelTicks fluidTicks = new LevelTicks();
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, new BlockState("minecraft:air", Map.of())); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity blockEntity) { blockEntities.put(blockEntity.getBlockPos(), blockEntity); }
    public Object registryAccess() { return null; }
    public LevelTicks getBlockTicks() { return blockTicks; }
    public LevelTicks getFluidTicks() { return fluidTicks; }
    public long getGameTime() { return gameTime; }
    /**
     * Fixed here; Minecraft's depends on the dimension.
     */
    public int getMinY() { return -64; }

    public void setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        // Drops any block entity at pos and ignores flags: no neighbour updates or drops.
        blockEntities.remove(pos);
        System.out.println("[block] " + pos + " " + state);
    }

    public void sendParticles(ServerPlayer player, String type, boolean overrideLimiter, boolean alwaysShow,
            double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        player.send("[particle] " + type + " " + x + " " + y + " " + z);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        // Tests block position, not the entity's box, unlike Minecraft.
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> area.contains(e.blockPosition()) && predicate.test(e)).toList();
    }
}
