// Stand-in for the game's binary NBT reader and writer (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzipped binary NBT: a root is a type byte, a UTF name and the payload; compounds end with a 0 byte;
 * lists hold an element type and a count. Array tags are read as lists of numbers.
 */
public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        if (data.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        data.readUTF();
        return (CompoundTag) read(data, Tag.TAG_COMPOUND, 0);
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return readCompressed(in, accounter);
        }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        data.writeByte(Tag.TAG_COMPOUND);
        data.writeUTF("");
        write(tag, data);
        data.close();
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(path)) {
            writeCompressed(tag, out);
        }
    }

    private static Tag read(DataInput in, byte type, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tag too deep");
        return switch (type) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> new ByteTag(in.readByte());
            case Tag.TAG_SHORT -> new ShortTag(in.readShort());
            case Tag.TAG_INT -> new IntTag(in.readInt());
            case Tag.TAG_LONG -> new LongTag(in.readLong());
            case Tag.TAG_FLOAT -> new FloatTag(in.readFloat());
            case Tag.TAG_DOUBLE -> new DoubleTag(in.readDouble());
            case Tag.TAG_STRING -> new StringTag(in.readUTF());
            case Tag.TAG_BYTE_ARRAY, Tag.TAG_INT_ARRAY, Tag.TAG_LONG_ARRAY, Tag.TAG_LIST -> {
                byte element = type == Tag.TAG_LIST ? in.readByte() : type == Tag.TAG_BYTE_ARRAY ? Tag.TAG_BYTE : type == Tag.TAG_INT_ARRAY ? Tag.TAG_INT : Tag.TAG_LONG;
                int count = in.readInt();
                List<Tag> list = new ArrayList<>();
                for (int i = 0; i < count; i++) list.add(read(in, element, depth + 1));
                yield new ListTag(list);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != Tag.TAG_END; ) tag.put(in.readUTF(), read(in, t, depth + 1));
                yield tag;
            }
            default -> throw new IOException("Invalid tag id: " + type);
        };
    }

    private static void write(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case ByteTag t -> out.writeByte(t.value());
            case ShortTag t -> out.writeShort(t.value());
            case IntTag t -> out.writeInt(t.value());
            case LongTag t -> out.writeLong(t.value());
            case FloatTag t -> out.writeFloat(t.value());
            case DoubleTag t -> out.writeDouble(t.value());
            case StringTag t -> out.writeUTF(t.value());
            case ListTag list -> {
                byte type = list.isEmpty() ? Tag.TAG_END : list.get(0).getId();
                if (list.stream().anyMatch(t -> t.getId() != type)) throw new IOException("Mixed list: " + list);
                out.writeByte(type);
                out.writeInt(list.size());
                for (Tag element : list) write(element, out);
            }
            case CompoundTag compound -> {
                for (var entry : compound.entrySet()) {
                    out.writeByte(entry.getValue().getId());
                    out.writeUTF(entry.getKey());
                    write(entry.getValue(), out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> { }
        }
    }
}
