// Stand-in for Minecraft's server, with Fabric Loader's start.
package net.minecraft.server;

import com.mojang.brigadier.*;
import java.io.*;
import java.nio.file.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;

public class MinecraftServer {
    static {
        try {
            // Runs the first main entrypoint named in fabric.mod.json once per JVM, as Fabric
            // Loader would.
            String main = new String(MinecraftServer.class.getResourceAsStream("/fabric.mod.json").readAllBytes()).replaceAll("(?s).*\"main\": \\[\"(.+?)\".*", "$1");
            ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final Path directory;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level, new BlockPos(0, 64, 0));

    public MinecraftServer(Path directory) {
        this.directory = directory;
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public Path getServerDirectory() { return directory; }

    public void runLine(String line) {
        dispatcher.execute(line.replaceFirst("^/", ""), new CommandSourceStack(player, this));
        // Each command line is followed by twenty ticks.
        for (int i = 0; i < 20; i++) tickServer();
    }

    public void tickServer() {
        level.gameTime++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(Path.of(""));
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::runLine);
    }
}
