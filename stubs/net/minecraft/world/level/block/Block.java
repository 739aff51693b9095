// Stand-in for Minecraft's block type, named by its id.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;

    public Block(ResourceLocation id) {
        this.id = id;
    }

    public String getDescriptionId() {
        return "block." + id.namespace() + "." + id.path();
    }

    /**
     * Makes a new object on each call, while Minecraft returns one shared state.
     */
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
