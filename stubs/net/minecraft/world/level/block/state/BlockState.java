// Stand-in for Minecraft's BlockState: a block id with its properties.
package net.minecraft.world.level.block.state;

import java.util.*;

public record BlockState(String id, Map<String, Object> properties) {}
