// Stand-in for the game's binary NBT reader and writer (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
import static net.minecraft.nbt.Tag.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
public final class NbtIo {
    /**
     * The accounter is ignored here, unlike the game's reader, which throws once the bytes read
     * pass its quota. Only the depth limit of 512 below applies.
     */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (var data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            if (data.readByte() != TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            data.readUTF();
            return (CompoundTag) read(data, TAG_COMPOUND, 0);
        }
    }
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (var data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            data.writeByte(TAG_COMPOUND);
            data.writeUTF("");
            write(tag, data);
        }
    }
    private static Tag read(DataInput in, byte type, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tag too deep");
        return switch (type) {
            case TAG_END -> EndTag.INSTANCE;
            case TAG_BYTE -> new ByteTag(in.readByte());
            case TAG_SHORT -> new ShortTag(in.readShort());
            case TAG_INT -> new IntTag(in.readInt());
            case TAG_LONG -> new LongTag(in.readLong());
            case TAG_FLOAT -> new FloatTag(in.readFloat());
            case TAG_DOUBLE -> new DoubleTag(in.readDouble());
            case TAG_STRING -> new StringTag(in.readUTF());
            // Byte, int and long arrays come back as list tags here, unlike the game's separate
            // array tags, so writing them back emits a list tag and the file's type ids change.
            case TAG_BYTE_ARRAY, TAG_INT_ARRAY, TAG_LONG_ARRAY, TAG_LIST -> {
                byte element = type == TAG_LIST ? in.readByte() : type == TAG_BYTE_ARRAY ? TAG_BYTE : type == TAG_INT_ARRAY ? TAG_INT : TAG_LONG;
                List<Tag> list = new ArrayList<>();
                for (int i = in.readInt(); i > 0; i--) list.add(read(in, element, depth + 1));
                yield new ListTag(list);
            }
            case TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != TAG_END; ) tag.put(in.readUTF(), read(in, t, depth + 1));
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
                byte type = list.isEmpty() ? TAG_END : list.get(0).getId();
                if (list.stream().anyMatch(t -> t.getId() != type)) throw new IOException("Mixed list: " + list);
                out.writeByte(type);
                out.writeInt(list.size());
                for (Tag t : list) write(t, out);
            }
            case CompoundTag c -> {
                for (var e : c.entrySet()) {
                    out.writeByte(e.getValue().getId());
                    out.writeUTF(e.getKey());
                    write(e.getValue(), out);
                }
                out.writeByte(TAG_END);
            }
            default -> {}
        }
    }
}
