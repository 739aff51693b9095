// Stand-in for Mekanism's electric machine tile: a recipe machine that runs on energy.
package mekanism.common.tile.prefab;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityElectricMachine extends TileEntityRecipeMachine {
    public TileEntityElectricMachine(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
