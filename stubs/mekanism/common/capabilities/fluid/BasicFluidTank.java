// Stand-in for Mekanism's fluid tank: an amount in millibuckets out of a capacity.
package mekanism.common.capabilities.fluid;

public class BasicFluidTank {
    public int amount;
    private final int capacity;

    public BasicFluidTank(int capacity) {
        this.capacity = capacity;
    }

    public boolean isEmpty() {
        return amount == 0;
    }

    public int getFluidAmount() {
        return amount;
    }

    public int getCapacity() {
        return capacity;
    }
}
