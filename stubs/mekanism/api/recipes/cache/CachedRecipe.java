// Stand-in for Mekanism's cached recipe; only the errors its operation tracker raises.
package mekanism.api.recipes.cache;

public class CachedRecipe {
    public interface OperationTracker {
        enum RecipeError { NOT_ENOUGH_ENERGY, NOT_ENOUGH_OUTPUT_SPACE, INPUT_DOESNT_PRODUCE_OUTPUT }
    }
}
