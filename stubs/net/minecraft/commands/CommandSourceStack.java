// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

public record CommandSourceStack(ServerPlayer getPlayer, MinecraftServer getServer) {
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { getPlayer.sendSystemMessage(message.get()); }
    /**
     * Plain text here; Minecraft's sendFailure colours it red.
     */
    public void sendFailure(Component message) { getPlayer.sendSystemMessage(message); }
}
