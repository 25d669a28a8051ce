// Stand-in for the game's template pool (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.*;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructureTemplatePool {
    private static final Codec<Pair<StructurePoolElement, Integer>> ENTRY = RecordCodecBuilder.create(i -> i.group(
            StructurePoolElement.CODEC.fieldOf("element").forGetter(Pair::getFirst), Codec.intRange(1, 150).fieldOf("weight").forGetter(Pair::getSecond)).apply(i, Pair::of));
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.lazyInitialized(() -> StructureTemplatePool.CODEC).fieldOf("fallback").forGetter(StructureTemplatePool::getFallback),
            ENTRY.listOf().fieldOf("elements").forGetter(StructureTemplatePool::getTemplates)).apply(i, StructureTemplatePool::new));
    public static final Codec<Holder<StructureTemplatePool>> CODEC = RegistryFileCodec.create(Registries.TEMPLATE_POOL, DIRECT_CODEC);

    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private final List<StructurePoolElement> templates = new ArrayList<>();
    private final Holder<StructureTemplatePool> fallback;
    private int maxSize = Integer.MIN_VALUE;

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<StructurePoolElement, Integer>> elements) {
        rawTemplates = List.copyOf(elements);
        rawTemplates.forEach(e -> templates.addAll(Collections.nCopies(e.getSecond(), e.getFirst())));
        this.fallback = fallback;
    }

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<Function<Projection, ? extends StructurePoolElement>, Integer>> elements, Projection projection) {
        this(fallback, elements.stream().map(p -> Pair.<StructurePoolElement, Integer>of(p.getFirst().apply(projection), p.getSecond())).toList());
    }

    public int getMaxSize(StructureTemplateManager t) {
        if (maxSize == Integer.MIN_VALUE) maxSize = templates.stream().filter(e -> e != EmptyPoolElement.INSTANCE).mapToInt(e -> e.getBoundingBox(t, BlockPos.ZERO, Rotation.NONE).getYSpan()).max().orElse(0);
        return maxSize;
    }

    public Holder<StructureTemplatePool> getFallback() { return fallback; }
    public StructurePoolElement getRandomTemplate(RandomSource random) { return templates.isEmpty() ? EmptyPoolElement.INSTANCE : templates.get(random.nextInt(templates.size())); }

    public List<StructurePoolElement> getShuffledTemplates(RandomSource random) {
        List<StructurePoolElement> list = new ArrayList<>(templates);
        Util.shuffle(list, random);
        return list;
    }

    public List<Pair<StructurePoolElement, Integer>> getTemplates() { return rawTemplates; }
    public int size() { return templates.size(); }

    public enum Projection implements StringRepresentable {
        /**
         * In the game each projection also carries processors, a gravity processor for terrain
         * matching and none for rigid; these constants carry none.
         */
        TERRAIN_MATCHING, RIGID;

        public static final Codec<Projection> CODEC = StringRepresentable.fromEnum(Projection::values);

        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }
}
