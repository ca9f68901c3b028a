// Stand-in for Minecraft's NbtIo: arrays are read as ListTags.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            int type = in.readByte();
            in.readUTF();
            return (CompoundTag) read(in, type);
        }
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 8 -> in.readUTF();
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (int tagType; (tagType = in.readByte()) != 0; ) compound.put(in.readUTF(), read(in, tagType));
                yield compound;
            }
            case 7, 9, 11, 12 -> {
                // Minecraft keeps tags 7, 11 and 12 as byte, int and long arrays. Here they become
                // lists of types 1, 3 and 4, for example 12 - 8 = 4.
                int elementType = type == 9 ? in.readByte() : type == 7 ? 1 : type - 8;
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(read(in, elementType));
                yield list;
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
