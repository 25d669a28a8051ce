/*
 * Answers a condition's tag questions from a HolderLookup.Provider, so conditions can be tested
 * against any set of registries passed in.
 */
package com.cyletor.structures.util;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * A condition context that answers tag questions from a set of registries.
 */
public record RegistryConditionContext(HolderLookup.Provider registries) implements ICondition.IContext {
    @Override
    public <T> boolean isTagLoaded(TagKey<T> key) {
        // The tag counts as loaded only when both its registry and the tag itself are present in
        // the lookup.
        return registries.lookup(key.registry()).flatMap(lookup -> lookup.get(key)).isPresent();
    }

    @Override
    public <T> Collection<Holder<T>> getTag(TagKey<T> key) {
        // A missing registry or tag gives an empty list rather than an error. Otherwise the tag's
        // holders are collected into a list.
        return registries.lookup(key.registry()).flatMap(lookup -> lookup.get(key))
                .<Collection<Holder<T>>>map(set -> set.stream().toList()).orElse(List.of());
    }
}
