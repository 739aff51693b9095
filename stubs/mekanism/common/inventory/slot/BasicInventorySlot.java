// Stand-in for Mekanism's item slot: the stack it holds.
package mekanism.common.inventory.slot;

import net.minecraft.world.item.ItemStack;

public class BasicInventorySlot {
    public ItemStack stack = ItemStack.EMPTY;

    public ItemStack getStack() {
        return stack;
    }
}
