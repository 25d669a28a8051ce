// Stand-in for NeoForge's data pack conditions: the condition codec and the conditions packs name.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.ModList;

public interface ICondition {
    Codec<ICondition> CODEC = Codec.lazyInitialized(() -> Codec.STRING.dispatch("type", Types::name, Types::codec));
    Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    interface IContext {
        <T> boolean isTagLoaded(TagKey<T> key);

        <T> Collection<Holder<T>> getTag(TagKey<T> key);
    }

    record ModLoaded(String modid) implements ICondition {
        static final MapCodec<ModLoaded> CODEC = Codec.STRING.fieldOf("modid").xmap(ModLoaded::new, ModLoaded::modid);

        public boolean test(IContext context) {
            return ModList.get().isLoaded(modid);
        }

        public MapCodec<ModLoaded> codec() {
            return CODEC;
        }
    }

    record Constant(boolean value) implements ICondition {
        static final MapCodec<Constant> TRUE = MapCodec.unit(new Constant(true));
        static final MapCodec<Constant> FALSE = MapCodec.unit(new Constant(false));

        public boolean test(IContext context) {
            return value;
        }

        public MapCodec<Constant> codec() {
            return value ? TRUE : FALSE;
        }
    }

    record Not(ICondition value) implements ICondition {
        static final MapCodec<Not> CODEC = ICondition.CODEC.fieldOf("value").xmap(Not::new, Not::value);

        public boolean test(IContext context) {
            return !value.test(context);
        }

        public MapCodec<Not> codec() {
            return CODEC;
        }
    }

    record And(List<ICondition> values) implements ICondition {
        static final MapCodec<And> CODEC = LIST_CODEC.fieldOf("values").xmap(And::new, And::values);

        public boolean test(IContext context) {
            return values.stream().allMatch(c -> c.test(context));
        }

        public MapCodec<And> codec() {
            return CODEC;
        }
    }

    record Or(List<ICondition> values) implements ICondition {
        static final MapCodec<Or> CODEC = LIST_CODEC.fieldOf("values").xmap(Or::new, Or::values);

        public boolean test(IContext context) {
            return values.stream().anyMatch(c -> c.test(context));
        }

        public MapCodec<Or> codec() {
            return CODEC;
        }
    }

    /** The condition types by the name data packs write in "type". */
    final class Types {
        private static final Map<String, MapCodec<? extends ICondition>> BY_NAME = Map.of(
                "neoforge:mod_loaded", ModLoaded.CODEC, "neoforge:true", Constant.TRUE, "neoforge:false", Constant.FALSE,
                "neoforge:not", Not.CODEC, "neoforge:and", And.CODEC, "neoforge:or", Or.CODEC);

        private Types() {}

        static String name(ICondition condition) {
            return BY_NAME.entrySet().stream().filter(e -> e.getValue() == condition.codec())
                    .map(Map.Entry::getKey).findFirst().orElseThrow();
        }

        static MapCodec<? extends ICondition> codec(String name) {
            MapCodec<? extends ICondition> codec = BY_NAME.get(name);
            if (codec == null) throw new IllegalArgumentException("Unknown condition type " + name);
            return codec;
        }
    }
}
