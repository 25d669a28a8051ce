/*
 * Places foam items in two stone-walled spaces high above the ground and counts the foam blocks
 * that appear, with and without sneaking, then checks one preset's tooltip. box() gives each space
 * and the loop walls it in. place() sets sneaking on the player before placing a stack built by
 * stack(). foam counts foam blocks inside one space only.
 */
package com.cyletor.structures.foam;

import static org.junit.jupiter.api.Assertions.*;

import com.cyletor.structures.TestPack;
import com.cyletor.structures.registry.ASBlocks;
import com.cyletor.structures.registry.ASItems;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.dedicated.StandInServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class FoamBlockItemTest {
    @Test
    void sneakingFillsTheEnclosedSpacePerPresetOtherwiseOneBlock() throws Exception {
        var server = TestPack.start(Map.of(), 1);
        var level = server.server().overworld();
        List<BlockPos> room = box(0, 3, 3), tunnel = box(10, 1, 12);
        // Every neighbour of a space cell that lies outside the space becomes stone. Each space is
        // therefore closed on all six sides, and a fill cannot leak out of it.
        for (var space : List.of(room, tunnel)) for (var pos : space) for (var side : Direction.values())
            if (!space.contains(pos.relative(side))) level.setBlock(pos.relative(side), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ToLongFunction<List<BlockPos>> foam = space -> space.stream().filter(pos -> level.getBlockState(pos).is(ASBlocks.FOAM.get())).count();
        place(server, "room", false, room.getFirst());
        // Without sneaking, only the clicked block becomes foam.
        assertEquals(1, foam.applyAsLong(room));
        place(server, "room", true, room.getLast());
        // Sneaking with the room preset fills all 3 × 3 × 3 = 27 cells, counting the earlier foam,
        // and leaves the wall above untouched.
        assertEquals(27, foam.applyAsLong(room));
        assertTrue(level.getBlockState(room.getLast().above()).is(Blocks.STONE));
        place(server, "small_room", true, tunnel.getFirst());
        // The tunnel is 12 long, but small_room stops 8 blocks from the start at z 0, so z 0 to 8
        // gives 9 blocks.
        assertEquals(9, foam.applyAsLong(tunnel));
        // The tooltip gives the preset's name first, then the shift hint, then its spread and stop
        // rules.
        assertEquals(List.of("Small Room Foam", "Hold Shift while placing to fill the space:", "Spreads to the six adjacent blocks",
                "Stops 8 blocks from where it was placed"), stack("small_room").getTooltipLines(Item.TooltipContext.EMPTY, server.player(), TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList());
    }

    /** A width × width × length space high above the ground at x. */
    private static List<BlockPos> box(int x0, int width, int length) {
        var box = new ArrayList<BlockPos>();
        // y starts at 200, far above terrain, and z always runs from 0 to length − 1.
        for (int x = 0; x < width; x++) for (int y = 0; y < width; y++) for (int z = 0; z < length; z++) box.add(new BlockPos(x0 + x, 200 + y, z));
        return box;
    }

    private static ItemStack stack(String preset) {
        var tag = new CompoundTag();
        // The preset travels in the stack's custom data under the key "preset".
        tag.putString("preset", preset);
        var stack = new ItemStack(ASItems.FOAM.get(), 64);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private static void place(StandInServer server, String preset, boolean sneak, BlockPos pos) {
        // Sneaking is set before placing, because the item reads it during placement.
        server.player().setShiftKeyDown(sneak);
        ASItems.FOAM.get().place(new BlockPlaceContext(server.server().overworld(), server.player(), stack(preset), pos, Direction.UP));
    }
}
