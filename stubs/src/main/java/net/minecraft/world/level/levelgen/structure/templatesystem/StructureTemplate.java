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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class StructureTemplate {
    public final List<Palette> palettes = new ArrayList<>();
    public final List<StructureEntityInfo> entityInfoList = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() { return size; }

    public Vec3i getSize(Rotation rotation) {
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos pivot = settings.getRotationPivot();
        return pos.subtract(pivot).rotate(settings.getRotation()).offset(pivot);
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos far = new BlockPos(Math.max(0, size.getX() - 1), Math.max(0, size.getY() - 1), Math.max(0, size.getZ() - 1));
        return BoundingBox.fromCorners(calculateRelativePosition(settings, BlockPos.ZERO).offset(pos), calculateRelativePosition(settings, far).offset(pos));
    }

    public List<JigsawBlockInfo> getJigsaws(BlockPos pos, Rotation rotation) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
        return palettes.isEmpty() ? List.of() : settings.getRandomPalette(palettes, pos).jigsaws().stream()
                .map(j -> j.withInfo(toWorld(j.info(), settings, pos))).toList();
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
        return palettes.isEmpty() ? List.of() : settings.getRandomPalette(palettes, pos).blocks().stream()
                .filter(i -> i.state().is(block)).map(i -> toWorld(i, settings, pos)).toList();
    }

    private static StructureBlockInfo toWorld(StructureBlockInfo i, StructurePlaceSettings settings, BlockPos pos) {
        return new StructureBlockInfo(calculateRelativePosition(settings, i.pos()).offset(pos), i.state().rotate(settings.getRotation()), i.nbt());
    }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (palettes.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo info : processBlockInfos(level, pos, pivot, settings, settings.getRandomPalette(palettes, pos).blocks(), this)) {
            if (box != null && !box.isInside(info.pos())) continue;
            BlockState state = info.state().rotate(settings.getRotation());
            if (settings.shouldApplyWaterlogging() && state.hasProperty(BlockStateProperties.WATERLOGGED) && level.getBlockState(info.pos()).is(Blocks.WATER)) {
                state = state.setValue(BlockStateProperties.WATERLOGGED, true);
            }
            if (!level.setBlock(info.pos(), state, flags) || info.nbt() == null) continue;
            BlockEntity entity = level.getBlockEntity(info.pos());
            if (entity != null) entity.loadWithComponents(info.nbt().copy(), level.registryAccess());
        }
        return true;
    }

    public static List<StructureBlockInfo> processBlockInfos(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                                             List<StructureBlockInfo> blocks, @Nullable StructureTemplate template) {
        List<StructureBlockInfo> original = new ArrayList<>(), processed = new ArrayList<>();
        for (StructureBlockInfo local : blocks) {
            if (settings.isIgnoreAir() && local.state().isAir()) continue;
            BlockState state = !settings.isKeepJigsaws() && local.state().is(Blocks.JIGSAW) ? finalState(local.nbt()) : local.state();
            StructureBlockInfo global = new StructureBlockInfo(calculateRelativePosition(settings, local.pos()).offset(pos), state,
                    local.nbt() == null ? null : local.nbt().copy());
            for (Iterator<StructureProcessor> it = settings.getProcessors().iterator(); global != null && it.hasNext(); ) {
                global = it.next().process(level, pos, pivot, local, global, settings, template);
            }
            if (global != null) {
                original.add(local);
                processed.add(global);
            }
        }
        for (StructureProcessor processor : settings.getProcessors()) {
            processed = processor.finalizeProcessing(level, pos, pivot, original, processed, settings);
        }
        return processed;
    }

    private static BlockState finalState(@Nullable CompoundTag nbt) {
        String text = nbt == null ? "" : nbt.getStringOr("final_state", "");
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(text.replaceAll("\\[.*", "")));
        return (block == null ? Blocks.AIR : block).defaultBlockState();
    }

    public void fillFromWorld(Level level, BlockPos corner, Vec3i size) {
        List<StructureBlockInfo> blocks = new ArrayList<>();
        for (int n = 0; n < size.getX() * size.getY() * size.getZ(); n++) {
            BlockPos local = new BlockPos(n % size.getX(), n / size.getX() % size.getY(), n / (size.getX() * size.getY()));
            BlockState state = level.getBlockState(corner.offset(local));
            BlockEntity entity = level.getBlockEntity(corner.offset(local));
            if (!state.is(Blocks.STRUCTURE_VOID)) blocks.add(new StructureBlockInfo(local, state, entity == null ? null : entity.saveWithoutMetadata(level.registryAccess())));
        }
        this.size = size;
        palettes.clear();
        palettes.add(new Palette(blocks));
        entityInfoList.clear();
    }

    public CompoundTag save(CompoundTag tag) {
        List<BlockState> states = new ArrayList<>();
        ListTag blocks = new ListTag(), all = new ListTag(), entities = new ListTag(), palette = new ListTag();
        for (StructureBlockInfo info : palettes.isEmpty() ? List.<StructureBlockInfo>of() : palettes.getFirst().blocks()) {
            CompoundTag block = new CompoundTag();
            block.store("pos", BlockPos.CODEC, info.pos());
            if (!states.contains(info.state())) states.add(info.state());
            block.putInt("state", states.indexOf(info.state()));
            if (info.nbt() != null) block.put("nbt", info.nbt());
            blocks.add(block);
        }
        palettes.forEach(p -> all.add(new ListTag(p.blocks().stream().map(i -> (Tag) writeState(i.state())).toList())));
        states.forEach(s -> palette.add(writeState(s)));
        for (StructureEntityInfo e : entityInfoList) {
            CompoundTag entity = new CompoundTag();
            entity.put("pos", new ListTag(List.of(DoubleTag.valueOf(e.pos.x()), DoubleTag.valueOf(e.pos.y()), DoubleTag.valueOf(e.pos.z()))));
            entity.store("blockPos", BlockPos.CODEC, e.blockPos);
            entity.put("nbt", e.nbt);
            entities.add(entity);
        }
        tag.put("palette", palette);
        if (palettes.size() > 1) tag.put("palettes", all);
        tag.put("blocks", blocks);
        tag.put("entities", entities);
        tag.store("size", BlockPos.CODEC, new BlockPos(size));
        return tag;
    }

    public void load(CompoundTag tag) {
        palettes.clear();
        entityInfoList.clear();
        size = tag.read("size", BlockPos.CODEC).orElse(BlockPos.ZERO);
        ListTag blocks = tag.getListOrEmpty("blocks");
        boolean perBlock = tag.contains("palettes");
        for (Tag states : perBlock ? tag.getListOrEmpty("palettes") : List.<Tag>of(tag.getListOrEmpty("palette"))) {
            List<BlockState> decoded = ((ListTag) states).stream().map(t -> readState((CompoundTag) t)).toList();
            List<StructureBlockInfo> infos = new ArrayList<>();
            for (int n = 0; n < blocks.size(); n++) {
                CompoundTag block = blocks.getCompoundOrEmpty(n);
                int id = perBlock ? n : block.getIntOr("state", 0);
                if (id < decoded.size()) infos.add(new StructureBlockInfo(block.read("pos", BlockPos.CODEC).orElse(BlockPos.ZERO), decoded.get(id), block.getCompound("nbt").orElse(null)));
            }
            palettes.add(new Palette(infos));
        }
        for (Tag t : tag.getListOrEmpty("entities")) {
            CompoundTag entity = (CompoundTag) t;
            ListTag p = entity.getListOrEmpty("pos");
            entityInfoList.add(new StructureEntityInfo(new Vec3(p.getDoubleOr(0, 0), p.getDoubleOr(1, 0), p.getDoubleOr(2, 0)),
                    entity.read("blockPos", BlockPos.CODEC).orElse(BlockPos.ZERO), entity.getCompoundOrEmpty("nbt")));
        }
    }

    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag(), props = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        state.getProperties().forEach(p -> props.putString(p.getName(), valueName(state, p)));
        if (!props.isEmpty()) tag.put("Properties", props);
        return tag;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) { return property.getName(state.getValue(property)); }

    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(tag.getStringOr("Name", "")));
        BlockState state = (block == null ? Blocks.AIR : block).defaultBlockState();
        for (Property<?> p : state.getProperties()) state = withValue(state, p, tag.getCompoundOrEmpty("Properties").getStringOr(p.getName(), ""));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {}

    public static class StructureEntityInfo {
        public final Vec3 pos;
        public final BlockPos blockPos;
        public final CompoundTag nbt;

        public StructureEntityInfo(Vec3 pos, BlockPos blockPos, CompoundTag nbt) {
            this.pos = pos;
            this.blockPos = blockPos;
            this.nbt = nbt;
        }
    }

    public record JigsawBlockInfo(StructureBlockInfo info, JigsawBlockEntity.JointType jointType, Identifier name,
                                  ResourceKey<StructureTemplatePool> pool, Identifier target, int placementPriority, int selectionPriority) {
        public static JigsawBlockInfo of(StructureBlockInfo info) {
            CompoundTag nbt = info.nbt() == null ? new CompoundTag() : info.nbt();
            JigsawBlockEntity.JointType joint = JigsawBlockEntity.JointType.byName(nbt.getStringOr("joint", "")).orElse(
                    JigsawBlock.getFrontFacing(info.state()).getAxis().isHorizontal() ? JigsawBlockEntity.JointType.ALIGNED : JigsawBlockEntity.JointType.ROLLABLE);
            return new JigsawBlockInfo(info, joint, id(nbt, "name"), ResourceKey.create(Registries.TEMPLATE_POOL, id(nbt, "pool")), id(nbt, "target"),
                    nbt.getIntOr("placement_priority", 0), nbt.getIntOr("selection_priority", 0));
        }

        private static Identifier id(CompoundTag nbt, String key) {
            Identifier id = Identifier.tryParse(nbt.getStringOr(key, ""));
            return id == null ? Identifier.withDefaultNamespace("empty") : id;
        }

        public JigsawBlockInfo withInfo(StructureBlockInfo info) {
            return new JigsawBlockInfo(info, jointType, name, pool, target, placementPriority, selectionPriority);
        }
    }

    public static final class Palette {
        private final List<StructureBlockInfo> blocks;
        private @Nullable List<JigsawBlockInfo> jigsaws;

        public Palette(List<StructureBlockInfo> blocks) { this.blocks = List.copyOf(blocks); }
        public List<StructureBlockInfo> blocks() { return blocks; }

        public List<JigsawBlockInfo> jigsaws() {
            if (jigsaws == null) jigsaws = blocks.stream().filter(b -> b.state().is(Blocks.JIGSAW)).map(JigsawBlockInfo::of).toList();
            return jigsaws;
        }
    }
}
