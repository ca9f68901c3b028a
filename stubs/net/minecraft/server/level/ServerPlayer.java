// Stand-in for Minecraft's ServerPlayer: keeps and prints what it is sent.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;

public class ServerPlayer extends Entity {
    private final UUID uuid = UUID.randomUUID();
    /**
     * Only its nullness matters here; tests set it null to mimic a disconnect.
     */
    public Object connection = new Object();
    public final List<String> sent = new ArrayList<>();

    public ServerPlayer(ServerLevel level, BlockPos position) { super(level, position); }
    public UUID getUUID() { return uuid; }
    public ServerLevel serverLevel() { return level; }
    public void sendSystemMessage(Component message) { send("[chat] " + message.text()); }
    public void sendOverlayMessage(Component message) { send("[action bar] " + message.text()); }

    void send(String line) {
        sent.add(line);
        System.out.println(line);
    }
}
