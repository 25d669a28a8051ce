// Stand-in for the game's structure base class (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec().dispatch(Structure::type, StructureType::codec);
    public static final Codec<Holder<Structure>> CODEC = RegistryFileCodec.create(Registries.STRUCTURE, DIRECT_CODEC);

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> i) { return StructureSettings.CODEC.forGetter(s -> s.settings); }
    public HolderSet<Biome> biomes() { return settings.biomes(); }
    public TerrainAdjustment terrainAdaptation() { return settings.terrainAdaptation(); }

    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        // Here the biome is read at block coordinates through the generator; the game converts
        // them to quart positions and asks the biome source with the climate sampler.
        return findGenerationPoint(context).filter(s -> context.validBiome().test(context.chunkGenerator().getBiome(s.position().getX(), s.position().getY(), s.position().getZ(), context.randomState())));
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides, GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.unboundedMap(MobCategory.CODEC, StructureSpawnOverride.CODEC).optionalFieldOf("spawn_overrides", Map.of()).forGetter(StructureSettings::spawnOverrides),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState, StructureTemplateManager structureTemplateManager,
                                    WorldgenRandom random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        public GenerationContext(RegistryAccess a, ChunkGenerator g, BiomeSource b, RandomState r, StructureTemplateManager t, long seed, ChunkPos c, LevelHeightAccessor h, Predicate<Holder<Biome>> v) {
            this(a, g, b, r, t, new WorldgenRandom(0L), seed, c, h, v);
            random.setLargeFeatureSeed(seed, c.x(), c.z());
        }
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.map(callback -> {
                StructurePiecesBuilder b = new StructurePiecesBuilder();
                callback.accept(b);
                return b;
            }, b -> b);
        }
    }
}
