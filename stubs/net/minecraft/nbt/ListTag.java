// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends ArrayList<Object> {
    /**
     * An index out of range throws here; Minecraft returns a default.
     */
    public CompoundTag getCompound(int index) { return get(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public int getInt(int index) { return get(index) instanceof Number number ? number.intValue() : 0; }
}
