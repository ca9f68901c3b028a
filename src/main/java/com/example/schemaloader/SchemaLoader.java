/*
 * Adds the /schema command and runs two managers after every server tick: PreviewManager.tick,
 * then PlacementQueue.tick. The load subcommand reads a compressed NBT structure from the server
 * directory and turns each block entry into a PlacementTask placed relative to the player's block
 * position. It then gives that queue, with the structure's two corners, to
 * PreviewManager.startPreview. The accept and decline subcommands call PreviewManager, and undo
 * calls UndoManager. reply turns each boolean outcome into a chat message and a command result of
 * 1 or 0.
 */
package com.example.schemaloader;

import com.example.schemaloader.queue.*;
import com.mojang.brigadier.arguments.*;

import java.io.*;
import java.util.*;

import net.fabricmc.api.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;

import org.slf4j.*;

/**
 * Registers /schema, and runs the preview and placement queues after every server tick.
 */
public class SchemaLoader implements ModInitializer {
    public static final String MOD_ID = "schemaloader";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Both managers advance once per server tick, PreviewManager first and PlacementQueue
        // second.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            PreviewManager.tick();
            PlacementQueue.tick();
        });
        // Only load takes an argument, a single unquoted word. accept, decline and undo pass the
        // calling player on and report the boolean they get back through reply.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("schema")
                .then(Commands.literal("load").then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> load(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("accept").executes(ctx -> reply(ctx.getSource(),
                        PreviewManager.accept(ctx.getSource().getPlayer()), "Accepted.", "No preview to accept.")))
                .then(Commands.literal("decline").executes(ctx -> reply(ctx.getSource(),
                        PreviewManager.decline(ctx.getSource().getPlayer()), "Declined.", "No preview to decline.")))
                .then(Commands.literal("undo").executes(ctx -> reply(ctx.getSource(),
                        UndoManager.performUndo(ctx.getSource().getPlayer()), "Undoing.", "Nothing to undo.")))));
    }

    /**
     * Sends done as a success message when success is true, and refused as a failure otherwise.
     * The unused message may be null: load passes a null done on a read error and a null refused
     * on success.
     */
    private static int reply(CommandSourceStack source, boolean success, String done, String refused) {
        if (success) {
            source.sendSuccess(() -> Component.literal(done), false);
        } else {
            source.sendFailure(Component.literal(refused));
        }
        return success ? 1 : 0;
    }

    /**
     * Changes no blocks itself; it only builds tasks and starts a preview.
     */
    private static int load(CommandSourceStack source, String name) {
        ServerPlayer player = source.getPlayer();
        // For example, name house gives schematics/house.nbt, resolved against the server
        // directory.
        String file = "schematics/" + name + ".nbt";
        CompoundTag structure;
        try {
            structure = NbtIo.readCompressed(source.getServer().getServerDirectory().resolve(file), NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            // Only IOException is caught, so a missing or unreadable file gives this failure reply
            // and no preview is started.
            return reply(source, false, null, "Cannot read " + file);
        }

        // Captured once, so moving after the command does not shift the structure.
        BlockPos origin = player.blockPosition();
        // Type 10 asks for lists of compounds. Each block's state field is an index into palette.
        ListTag palette = structure.getList("palette", 10);
        ListTag blocks = structure.getList("blocks", 10);
        Queue<PlacementQueue.PlacementTask> tasks = new LinkedList<>();
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            ListTag pos = block.getList("pos", 3);
            // pos is an offset from origin: pos [1, 0, 0] with the player at (0, 64, 0) gives (1,
            // 64, 0). Block entity data goes along only when the entry has an nbt tag; otherwise
            // it is null.
            tasks.add(new PlacementQueue.PlacementTask(origin.offset(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
                    NbtUtils.readBlockState(BuiltInRegistries.BLOCK, palette.getCompound(block.getInt("state"))),
                    block.contains("nbt") ? block.getCompound("nbt") : null, player.serverLevel(), player, true));
        }
        ListTag size = structure.getList("size", 3);
        // size counts blocks per axis, so the far corner is origin plus size minus one. Size [4,
        // 4, 4] at (0, 64, 0) gives (3, 67, 3).
        BlockPos maxPos = origin.offset(size.getInt(0) - 1, size.getInt(1) - 1, size.getInt(2) - 1);
        // The reply counts queued tasks, one per block entry in the file.
        PreviewManager.startPreview(player, new PreviewManager.PreviewData(tasks, origin, maxPos, player.serverLevel(), player));
        return reply(source, true, "Previewing " + tasks.size() + " blocks: /schema accept or /schema decline", null);
    }
}
