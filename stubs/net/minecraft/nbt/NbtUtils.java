// Stand-in for Minecraft's NbtUtils.
package net.minecraft.nbt;

import net.minecraft.world.level.block.state.*;

public class NbtUtils {
    /**
     * No registry lookup: Minecraft gives air for unknown names.
     */
    public static BlockState readBlockState(Object blocks, CompoundTag tag) { return new BlockState((String) tag.get("Name"), tag.getCompound("Properties")); }
}
