// Stand-in for Mekanism's chemical tanks behind one side-config role.
package mekanism.common.tile.component.config.slot;

import java.util.List;

import mekanism.common.capabilities.chemical.BasicChemicalTank;

public class ChemicalSlotInfo {
    private final List<BasicChemicalTank> tanks;

    public ChemicalSlotInfo(List<BasicChemicalTank> tanks) {
        this.tanks = tanks;
    }

    public List<BasicChemicalTank> getTanks() {
        return tanks;
    }
}
