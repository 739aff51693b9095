// Stand-in for Mekanism's configurable machine tile: redstone, energy, item slots and side config, as fields a
// caller sets.
package mekanism.common.tile.prefab;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.inventory.slot.BasicInventorySlot;
import mekanism.common.tile.component.TileComponentConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityConfigurableMachine extends BlockEntity {
    public boolean redstoneAllows = true;
    public final List<BasicEnergyContainer> energyContainers = new ArrayList<>();
    public final List<BasicInventorySlot> inventorySlots = new ArrayList<>();
    public final TileComponentConfig config = new TileComponentConfig();

    public TileEntityConfigurableMachine(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public boolean canFunction() {
        return redstoneAllows;
    }

    /** The containers reachable from a side; null asks for all of them. */
    public List<BasicEnergyContainer> getEnergyContainers(Direction side) {
        return energyContainers;
    }

    /** The slots reachable from a side; null asks for all of them. */
    public List<BasicInventorySlot> getInventorySlots(Direction side) {
        return inventorySlots;
    }

    public TileComponentConfig getConfig() {
        return config;
    }
}
