/*
 * A foam item whose name and tooltip come from the preset stored on its stack. When a sneaking
 * player places it on the server, it hands the clicked position, the preset, the look direction
 * and the stack size to FoamSpreaderBlock.spread.
 */
package com.cyletor.structures.foam;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;

/**
 * Places one foam block, or with the fill key held (sneaking) fills the space from it as its
 * preset spreads.
 */
public class FoamBlockItem extends BlockItem {
    public FoamBlockItem(FoamBlock block, Properties properties) {
        super(block, properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        // Each preset gets its own item name, and a stack without a valid preset shows the first
        // one's name.
        return Component.translatable(FoamPresets.of(stack).translationKey());
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        var player = context.getPlayer();
        // Placement without a player never fills, since there is no sneak state to read.
        boolean fill = player != null && player.isShiftKeyDown();
        // read before placing, which may use up the stack
        var preset = FoamPresets.of(context.getItemInHand());
        // Taken before placing as well, so the spread receives the stack size as it was before the
        // block was used.
        int count = context.getItemInHand().getCount();
        var result = super.place(context);
        // Spreads only on the server and only when the normal placement succeeded.
        if (fill && result.consumesAction() && !context.getLevel().isClientSide()) {
            FoamSpreaderBlock.spread(context.getLevel(), context.getClickedPos(), preset, context.getNearestLookingDirection(), count);
        }
        return result;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // The key name is passed as plain text into the fill hint.
        tooltip.accept(Component.translatable("tooltip.cyletor_structures.foam.fill", Component.literal("Shift")).withStyle(ChatFormatting.GRAY));
        FoamPresets.of(stack).descriptions().forEach(line -> tooltip.accept(line.withStyle(ChatFormatting.GRAY)));
    }
}
