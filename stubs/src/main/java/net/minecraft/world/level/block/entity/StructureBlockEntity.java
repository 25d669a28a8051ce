// Stand-in for the game's structure block entity (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StructureMode;

public class StructureBlockEntity extends BlockEntity {
    private static final String[] KEYS = {"posX", "posY", "posZ", "sizeX", "sizeY", "sizeZ"};

    private StructureMode mode = StructureMode.LOAD;
    private Identifier name;
    private BlockPos offset = new BlockPos(0, 1, 0);
    private Vec3i size = Vec3i.ZERO;

    public StructureBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.STRUCTURE_BLOCK, pos, state); }
    public StructureMode getMode() { return mode; }

    public boolean saveStructure(boolean toDisk) {
        if (mode != StructureMode.SAVE || name == null || !(level instanceof ServerLevel server)) return false;
        var templates = server.getStructureManager();
        templates.getOrCreate(name).fillFromWorld(level, worldPosition.offset(offset), size);
        return !toDisk || templates.save(name);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        name = Identifier.tryParse(tag.getStringOr("name", ""));
        mode = Arrays.stream(StructureMode.values()).filter(m -> m.getSerializedName().equals(tag.getStringOr("mode", ""))).findFirst().orElse(StructureMode.DATA);
        int[] v = new int[6];
        // Read unclamped here; the game clamps offsets and sizes to its per-axis limit.
        for (int i = 0; i < 6; i++) v[i] = tag.getIntOr(KEYS[i], i == 1 ? 1 : 0);
        offset = new BlockPos(v[0], v[1], v[2]);
        size = new Vec3i(v[3], v[4], v[5]);
    }

    /**
     * Only name, mode, offset and size are written here; the game also saves author, rotation,
     * mirror, integrity and seed.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("name", name == null ? "" : name.toString());
        tag.putString("mode", mode.getSerializedName());
        int[] v = {offset.getX(), offset.getY(), offset.getZ(), size.getX(), size.getY(), size.getZ()};
        for (int i = 0; i < 6; i++) tag.putInt(KEYS[i], v[i]);
    }
}
