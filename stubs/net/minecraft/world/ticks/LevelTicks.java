// Stand-in for Minecraft's LevelTicks.
package net.minecraft.world.ticks;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.levelgen.structure.*;

public class LevelTicks {
    public final Set<BlockPos> scheduled = new HashSet<>();

    public void clearArea(BoundingBox area) { scheduled.remove(area.pos()); }
}
