// Stand-in for Mekanism's slot that a machine takes its input from.
package mekanism.common.inventory.slot;

public class InputInventorySlot extends BasicInventorySlot {
}
