/*
 * Registers the built-in foam spread restrictions as stateless lambdas over
 * FoamSpreadRestriction.Spread. max_distance with value 3 allows steps 1 to 3.
 * stack_count_distance ignores its value and compares steps with stackCount instead.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.foam.FoamSpreadRestriction;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASFoamSpreadRestrictions {
    public static final DeferredRegister<FoamSpreadRestriction> REGISTER = DeferredRegister.create(ASRegistries.FOAM_SPREAD_RESTRICTION, CyletorStructures.MOD_ID);

    /** Stops at the configured number of spread steps from the start. */
    public static final DeferredHolder<FoamSpreadRestriction, FoamSpreadRestriction> MAX_DISTANCE = REGISTER.register("max_distance",
            () -> (spread, value) -> spread.steps() <= value);
    /** Only fills blocks with a non-air block somewhere above them. */
    public static final DeferredHolder<FoamSpreadRestriction, FoamSpreadRestriction> REQUIRES_SHELTER = REGISTER.register("requires_shelter",
            () -> (spread, value) -> {
                // Walks straight up to the maximum build height and ignores value. The cost grows
                // with the distance to the top. A block on the top row has nothing above it, so
                // the loop never runs and the block is refused.
                for (var pos = spread.pos().above(); pos.getY() <= spread.level().getMaxY(); pos = pos.above()) {
                    if (!spread.level().getBlockState(pos).isAir()) return true;
                }
                return false;
            });
    /** Like MAX_DISTANCE, with the placed stack's item count as the distance. */
    public static final DeferredHolder<FoamSpreadRestriction, FoamSpreadRestriction> STACK_COUNT_DISTANCE = REGISTER.register("stack_count_distance",
            () -> (spread, value) -> spread.steps() <= spread.stackCount());

    private ASFoamSpreadRestrictions() {}
}
