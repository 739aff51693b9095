// Stand-in for Minecraft's item stack: a count and the item's max stack size.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(0, 64);
    private final int count;
    private final int maxStackSize;

    public ItemStack(int count, int maxStackSize) {
        this.count = count;
        this.maxStackSize = maxStackSize;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
