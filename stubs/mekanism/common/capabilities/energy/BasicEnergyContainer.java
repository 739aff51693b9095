// Stand-in for Mekanism's energy container.
package mekanism.common.capabilities.energy;

public class BasicEnergyContainer {
    public long energy;

    public long getEnergy() {
        return energy;
    }
}
