// Stand-in for Minecraft's BlockEntity: data without an "id" fails to load.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;

public record BlockEntity(BlockPos getBlockPos, CompoundTag data) {
    public CompoundTag saveWithFullMetadata(Object registries) { return data; }

    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, Object registries) {
        // Throws here; Minecraft's loadStatic logs and returns null instead.
        if (!tag.contains("id")) throw new IllegalArgumentException("Block entity data has no id");
        return new BlockEntity(pos, tag);
    }
}
