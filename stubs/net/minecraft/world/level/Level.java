// Stand-in for Minecraft's level: block entities by position and the 16x16 chunks that are loaded.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Concrete and built empty here, while Minecraft's Level is abstract and made by the game.
 */
public class Level {
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public boolean hasChunkAt(BlockPos pos) {
        return loadedChunks.contains(chunk(pos));
    }

    public void loadChunkAt(BlockPos pos) {
        loadedChunks.add(chunk(pos));
    }

    private static List<Integer> chunk(BlockPos pos) {
        return List.of(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
