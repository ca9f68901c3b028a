// Stand-in for Minecraft's BoundingBox: one block.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.*;

public record BoundingBox(BlockPos pos) {}
