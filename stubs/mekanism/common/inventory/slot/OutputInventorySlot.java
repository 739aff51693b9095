// Stand-in for Mekanism's slot that a machine puts its output in.
package mekanism.common.inventory.slot;

public class OutputInventorySlot extends BasicInventorySlot {
}
