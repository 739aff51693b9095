// Stand-in for Mekanism's fluid tanks behind one side-config role.
package mekanism.common.tile.component.config.slot;

import java.util.List;

import mekanism.common.capabilities.fluid.BasicFluidTank;

public class FluidSlotInfo {
    private final List<BasicFluidTank> tanks;

    public FluidSlotInfo(List<BasicFluidTank> tanks) {
        this.tanks = tanks;
    }

    public List<BasicFluidTank> getTanks() {
        return tanks;
    }
}
