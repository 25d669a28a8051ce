// Stand-in for NeoForge's data pack conditions: the condition codec and the conditions packs name.
package net.neoforged.neoforge.common.conditions;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.tags.*;
import net.neoforged.fml.*;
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
        public boolean test(IContext c) { return ModList.get().isLoaded(modid); }
        public MapCodec<ModLoaded> codec() { return CODEC; }
    }
    record Constant(boolean value) implements ICondition {
        static final MapCodec<Constant> TRUE = MapCodec.unit(new Constant(true)), FALSE = MapCodec.unit(new Constant(false));
        public boolean test(IContext c) { return value; }
        public MapCodec<Constant> codec() { return value ? TRUE : FALSE; }
    }
    record Not(ICondition value) implements ICondition {
        static final MapCodec<Not> CODEC = ICondition.CODEC.fieldOf("value").xmap(Not::new, Not::value);
        public boolean test(IContext c) { return !value.test(c); }
        public MapCodec<Not> codec() { return CODEC; }
    }
    record And(List<ICondition> values) implements ICondition {
        static final MapCodec<And> CODEC = LIST_CODEC.fieldOf("values").xmap(And::new, And::values);
        public boolean test(IContext c) { return values.stream().allMatch(v -> v.test(c)); }
        public MapCodec<And> codec() { return CODEC; }
    }
    record Or(List<ICondition> values) implements ICondition {
        static final MapCodec<Or> CODEC = LIST_CODEC.fieldOf("values").xmap(Or::new, Or::values);
        public boolean test(IContext c) { return values.stream().anyMatch(v -> v.test(c)); }
        public MapCodec<Or> codec() { return CODEC; }
    }
    final class Types {
        /**
         * Only these six condition types exist, and any other type name throws, unlike NeoForge,
         * which looks types up in its condition serializer registry and also has types such as
         * neoforge:item_exists and neoforge:tag_empty.
         */
        private static final Map<String, MapCodec<? extends ICondition>> BY_NAME = Map.of("neoforge:mod_loaded", ModLoaded.CODEC, "neoforge:true", Constant.TRUE, "neoforge:false", Constant.FALSE,
                "neoforge:not", Not.CODEC, "neoforge:and", And.CODEC, "neoforge:or", Or.CODEC);
        static String name(ICondition c) { return BY_NAME.entrySet().stream().filter(e -> e.getValue() == c.codec()).map(Map.Entry::getKey).findFirst().orElseThrow(); }
        static MapCodec<? extends ICondition> codec(String name) {
            var c = BY_NAME.get(name);
            if (c == null) throw new IllegalArgumentException("Unknown condition type " + name);
            return c;
        }
    }
}
