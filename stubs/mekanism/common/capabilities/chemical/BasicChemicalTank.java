// Stand-in for Mekanism's chemical tank: an amount stored out of a capacity.
package mekanism.common.capabilities.chemical;

public class BasicChemicalTank {
    public long stored;
    private final long capacity;

    public BasicChemicalTank(long capacity) {
        this.capacity = capacity;
    }

    public boolean isEmpty() {
        return stored == 0;
    }

    public long getStored() {
        return stored;
    }

    public long getCapacity() {
        return capacity;
    }
}
