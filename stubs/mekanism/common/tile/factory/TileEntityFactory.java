// Stand-in for Mekanism's factory tile: several processes side by side, each raising its own recipe errors.
package mekanism.common.tile.factory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import mekanism.api.recipes.cache.CachedRecipe.OperationTracker.RecipeError;
import mekanism.common.tile.prefab.TileEntityConfigurableMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityFactory extends TileEntityConfigurableMachine {
    /** Operating ticks of each process. */
    public int[] progress;
    public final Map<Integer, Set<RecipeError>> errors = new HashMap<>();

    public TileEntityFactory(BlockPos pos, BlockState state, int processes) {
        super(pos, state);
        progress = new int[processes];
    }

    public BooleanSupplier getWarningCheck(RecipeError error, int process) {
        return () -> errors.getOrDefault(process, Set.of()).contains(error);
    }
}
