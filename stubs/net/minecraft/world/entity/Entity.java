// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.server.level.*;

public class Entity {
    protected final ServerLevel level;
    /**
     * Final here: entities never move.
     */
    private final BlockPos position;

    public Entity(ServerLevel level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    public BlockPos blockPosition() { return position; }
    public void discard() { level.entities.remove(this); }
}
