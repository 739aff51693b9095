// Stand-in for Mekanism's recipe machine tile: the recipe errors it raises and the recipe for
// its current input.
package mekanism.common.tile.prefab;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import mekanism.api.recipes.cache.CachedRecipe.OperationTracker.RecipeError;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityRecipeMachine extends TileEntityConfigurableMachine {
    public final Set<RecipeError> errors = EnumSet.noneOf(RecipeError.class);
    /** The recipe matching the current input; null when the input has none. */
    public Object recipe;

    public TileEntityRecipeMachine(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public BooleanSupplier getWarningCheck(RecipeError error) {
        return () -> errors.contains(error);
    }

    public Object getRecipe(int cacheIndex) {
        return recipe;
    }
}
