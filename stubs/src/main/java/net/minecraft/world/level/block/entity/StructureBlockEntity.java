// Stand-in for the game's structure block entity (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StructureMode;
import org.jspecify.annotations.Nullable;

/** A structure block's mode, template name, and saved box (offset from the block, and size). */
public class StructureBlockEntity extends BlockEntity {
    private StructureMode mode = StructureMode.LOAD;
    private @Nullable Identifier name;
    private BlockPos offset = new BlockPos(0, 1, 0);
    private Vec3i size = Vec3i.ZERO;

    public StructureBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.STRUCTURE_BLOCK, pos, state); }

    public StructureMode getMode() { return mode; }

    public String getStructureName() { return name == null ? "" : name.toString(); }

    public BlockPos getStructurePos() { return offset; }

    public Vec3i getStructureSize() { return size; }

    /** In save mode with a name: copies the box into the named template, and writes it out if asked. */
    public boolean saveStructure(boolean toDisk) {
        if (mode != StructureMode.SAVE || name == null || !(level instanceof ServerLevel server)) return false;
        var templates = server.getStructureManager();
        templates.getOrCreate(name).fillFromWorld(level, worldPosition.offset(offset), size);
        return !toDisk || templates.save(name);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        name = Identifier.tryParse(tag.getStringOr("name", ""));
        mode = Arrays.stream(StructureMode.values()).filter(m -> m.getSerializedName().equals(tag.getStringOr("mode", ""))).findFirst().orElse(StructureMode.DATA);
        offset = new BlockPos(tag.getIntOr("posX", 0), tag.getIntOr("posY", 1), tag.getIntOr("posZ", 0));
        size = new Vec3i(tag.getIntOr("sizeX", 0), tag.getIntOr("sizeY", 0), tag.getIntOr("sizeZ", 0));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("name", getStructureName());
        tag.putString("mode", mode.getSerializedName());
        int[] values = {offset.getX(), offset.getY(), offset.getZ(), size.getX(), size.getY(), size.getZ()};
        String[] keys = {"posX", "posY", "posZ", "sizeX", "sizeY", "sizeZ"};
        for (int i = 0; i < 6; i++) tag.putInt(keys[i], values[i]);
    }
}
