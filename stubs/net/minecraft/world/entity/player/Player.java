// Stand-in for Minecraft's player: a position in a level and the block it looks at, if any.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class Player {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    /** The first block on the player's line of sight; null when it looks at nothing. */
    public BlockPos lookingAt;

    public Player(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level level() {
        return level;
    }

    public double distanceToSqr(double toX, double toY, double toZ) {
        return (x - toX) * (x - toX) + (y - toY) * (y - toY) + (z - toZ) * (z - toZ);
    }

    /** The block looked at when its centre is within range, else a miss. */
    public HitResult pick(double range, float partialTick, boolean includeFluids) {
        if (lookingAt != null && distanceToSqr(lookingAt.getX() + 0.5, lookingAt.getY() + 0.5,
                lookingAt.getZ() + 0.5) <= range * range) {
            return new BlockHitResult(lookingAt);
        }
        return new HitResult();
    }
}
