// Stand-in for Minecraft's FallingBlockEntity.
package net.minecraft.world.entity.item;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public class FallingBlockEntity extends Entity {
    public FallingBlockEntity(ServerLevel level, BlockPos position) { super(level, position); }
}
