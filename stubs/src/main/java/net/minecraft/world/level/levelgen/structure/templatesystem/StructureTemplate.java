// Stand-in for the game's structure template (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.entity.JigsawBlockEntity.JointType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class StructureTemplate {
    public final List<Palette> palettes = new ArrayList<>();
    public final List<StructureEntityInfo> entityInfoList = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() { return size; }
    public Vec3i getSize(Rotation r) { return r == Rotation.CLOCKWISE_90 || r == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size; }
    /**
     * The game's transform also applies the settings' mirror and rotation pivot; this stub only
     * rotates about the origin.
     */
    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) { return pos.rotate(settings.getRotation()); }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        return BoundingBox.fromCorners(pos, calculateRelativePosition(settings, new BlockPos(Math.max(0, size.getX() - 1), Math.max(0, size.getY() - 1), Math.max(0, size.getZ() - 1))).offset(pos));
    }

    public List<JigsawBlockInfo> getJigsaws(BlockPos pos, Rotation rotation) {
        StructurePlaceSettings s = new StructurePlaceSettings().setRotation(rotation);
        return palettes.isEmpty() ? List.of() : s.getRandomPalette(palettes, pos).jigsaws().stream().map(j -> j.withInfo(toWorld(j.info(), s, pos))).toList();
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings s, Block block) {
        return palettes.isEmpty() ? List.of() : s.getRandomPalette(palettes, pos).blocks().stream().filter(i -> i.state().is(block)).map(i -> toWorld(i, s, pos)).toList();
    }

    private static StructureBlockInfo toWorld(StructureBlockInfo i, StructurePlaceSettings s, BlockPos pos) {
        return new StructureBlockInfo(calculateRelativePosition(s, i.pos()).offset(pos), i.state().rotate(s.getRotation()), i.nbt());
    }

    /**
     * The game also places the template's entities unless told to ignore them; this stub places
     * blocks only.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings s, RandomSource random, int flags) {
        if (palettes.isEmpty()) return false;
        List<StructureBlockInfo> original = new ArrayList<>(), processed = new ArrayList<>();
        for (StructureBlockInfo local : s.getRandomPalette(palettes, pos).blocks()) {
            if (s.isIgnoreAir() && local.state().isAir()) continue;
            // The game parses final_state with its properties; this stub keeps only the block name
            // and takes its default state.
            StructureBlockInfo g = new StructureBlockInfo(calculateRelativePosition(s, local.pos()).offset(pos),
                    !s.isKeepJigsaws() && local.state().is(Blocks.JIGSAW) ? defaultState(local.nbt() == null ? "" : local.nbt().getStringOr("final_state", "").replaceAll("\\[.*", "")) : local.state(),
                    local.nbt() == null ? null : local.nbt().copy());
            for (Iterator<StructureProcessor> it = s.getProcessors().iterator(); g != null && it.hasNext(); ) g = it.next().process(level, pos, pivot, local, g, s, this);
            if (g != null) {
                original.add(local);
                processed.add(g);
            }
        }
        for (StructureProcessor p : s.getProcessors()) processed = p.finalizeProcessing(level, pos, pivot, original, processed, s);
        BoundingBox box = s.getBoundingBox();
        for (StructureBlockInfo info : processed) {
            if (box != null && !box.isInside(info.pos())) continue;
            BlockState state = info.state().rotate(s.getRotation());
            if (s.shouldApplyWaterlogging() && state.hasProperty(BlockStateProperties.WATERLOGGED) && level.getBlockState(info.pos()).is(Blocks.WATER)) state = state.setValue(BlockStateProperties.WATERLOGGED, true);
            if (level.setBlock(info.pos(), state, flags) && info.nbt() != null && level.getBlockEntity(info.pos()) instanceof BlockEntity e) e.loadWithComponents(info.nbt().copy(), level.registryAccess());
        }
        return true;
    }

    private static BlockState defaultState(String name) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(name));
        return (block == null ? Blocks.AIR : block).defaultBlockState();
    }

    /**
     * The game can also capture entities and orders blocks with full blocks first; this stub keeps
     * scan order and stores no entities.
     */
    public void fillFromWorld(Level level, BlockPos corner, Vec3i size) {
        List<StructureBlockInfo> blocks = new ArrayList<>();
        for (int n = 0; n < size.getX() * size.getY() * size.getZ(); n++) {
            BlockPos local = new BlockPos(n % size.getX(), n / size.getX() % size.getY(), n / (size.getX() * size.getY())), at = corner.offset(local);
            BlockEntity entity = level.getBlockEntity(at);
            if (!level.getBlockState(at).is(Blocks.STRUCTURE_VOID)) blocks.add(new StructureBlockInfo(local, level.getBlockState(at), entity == null ? null : entity.saveWithoutMetadata(level.registryAccess())));
        }
        this.size = size;
        palettes.clear();
        palettes.add(new Palette(blocks));
        entityInfoList.clear();
    }

    /**
     * The game writes every palette, the entities and a data version; this stub writes only the
     * first palette and an empty entity list.
     */
    public CompoundTag save(CompoundTag tag) {
        List<BlockState> states = new ArrayList<>();
        ListTag blocks = new ListTag(), palette = new ListTag();
        for (StructureBlockInfo info : palettes.isEmpty() ? List.<StructureBlockInfo>of() : palettes.getFirst().blocks()) {
            CompoundTag block = new CompoundTag();
            block.store("pos", BlockPos.CODEC, info.pos());
            if (!states.contains(info.state())) {
                states.add(info.state());
                palette.add(BlockState.CODEC.encodeStart(NbtOps.INSTANCE, info.state()).getOrThrow());
            }
            block.putInt("state", states.indexOf(info.state()));
            if (info.nbt() != null) block.put("nbt", info.nbt());
            blocks.add(block);
        }
        tag.put("palette", palette);
        tag.put("blocks", blocks);
        tag.put("entities", new ListTag());
        tag.store("size", BlockPos.CODEC, new BlockPos(size));
        return tag;
    }

    public void load(CompoundTag tag) {
        palettes.clear();
        entityInfoList.clear();
        size = tag.read("size", BlockPos.CODEC).orElse(BlockPos.ZERO);
        for (Tag states : tag.contains("palettes") ? tag.getListOrEmpty("palettes") : List.<Tag>of(tag.getListOrEmpty("palette"))) {
            List<BlockState> decoded = ((ListTag) states).stream().map(t -> readState((CompoundTag) t)).toList();
            List<StructureBlockInfo> infos = new ArrayList<>();
            for (Tag t : tag.getListOrEmpty("blocks")) {
                CompoundTag block = (CompoundTag) t;
                int id = block.getIntOr("state", 0);
                // A state index past the palette drops the block here, where the game's palette
                // reads it as air.
                if (id < decoded.size()) infos.add(new StructureBlockInfo(block.read("pos", BlockPos.CODEC).orElse(BlockPos.ZERO), decoded.get(id), block.getCompound("nbt").orElse(null)));
            }
            palettes.add(new Palette(infos));
        }
        for (Tag t : tag.getListOrEmpty("entities")) {
            CompoundTag e = (CompoundTag) t;
            entityInfoList.add(new StructureEntityInfo(e.read("blockPos", BlockPos.CODEC).orElse(BlockPos.ZERO), e.getCompoundOrEmpty("nbt")));
        }
    }

    private static BlockState readState(CompoundTag tag) {
        BlockState state = defaultState(tag.getStringOr("Name", ""));
        for (Property<?> p : state.getProperties()) state = withValue(state, p, tag.getCompoundOrEmpty("Properties").getStringOr(p.getName(), ""));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    public static class StructureEntityInfo {
        public final BlockPos blockPos;
        public final CompoundTag nbt;

        public StructureEntityInfo(BlockPos blockPos, CompoundTag nbt) {
            this.blockPos = blockPos;
            this.nbt = nbt;
        }
    }

    public record JigsawBlockInfo(StructureBlockInfo info, JointType jointType, Identifier name,
                                  ResourceKey<StructureTemplatePool> pool, Identifier target, int placementPriority, int selectionPriority) {
        public static JigsawBlockInfo of(StructureBlockInfo info) {
            // The game requires this data and fails without it; this stub reads a missing tag as
            // empty.
            CompoundTag nbt = info.nbt() == null ? new CompoundTag() : info.nbt();
            return new JigsawBlockInfo(info, JointType.byName(nbt.getStringOr("joint", "")).orElse(JigsawBlock.getFrontFacing(info.state()).getAxis().isHorizontal()
                    ? JointType.ALIGNED : JointType.ROLLABLE), id(nbt, "name"), ResourceKey.create(Registries.TEMPLATE_POOL, id(nbt, "pool")),
                    id(nbt, "target"), nbt.getIntOr("placement_priority", 0), nbt.getIntOr("selection_priority", 0));
        }

        private static Identifier id(CompoundTag nbt, String key) { return Objects.requireNonNullElse(Identifier.tryParse(nbt.getStringOr(key, "")), Identifier.withDefaultNamespace("empty")); }

        public JigsawBlockInfo withInfo(StructureBlockInfo info) { return new JigsawBlockInfo(info, jointType, name, pool, target, placementPriority, selectionPriority); }
    }

    public static final class Palette {
        private final List<StructureBlockInfo> blocks;
        private List<JigsawBlockInfo> jigsaws;

        public Palette(List<StructureBlockInfo> blocks) { this.blocks = List.copyOf(blocks); }
        public List<StructureBlockInfo> blocks() { return blocks; }

        public List<JigsawBlockInfo> jigsaws() {
            if (jigsaws == null) jigsaws = blocks.stream().filter(b -> b.state().is(Blocks.JIGSAW)).map(JigsawBlockInfo::of).toList();
            return jigsaws;
        }
    }
}
