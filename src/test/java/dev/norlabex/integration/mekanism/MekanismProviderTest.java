/*
 * Tests the finding keys that DiagnosticService.diagnose returns for Mekanism machines built by
 * hand field by field. Mekanism is marked loaded before each test and unloaded after it. working
 * builds a machine that should show no problem, withRecipe also gives an electric machine its
 * recipe, and each test then breaks one or two things and compares the findings in order. In the
 * expected lists, redstone comes before energy, output findings come before side and auto-eject
 * findings, and missing-input findings come last.
 */
package dev.norlabex.integration.mekanism;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.norlabex.diagnostic.Diagnostic;
import dev.norlabex.diagnostic.DiagnosticService;

import java.util.List;
import java.util.Set;

import mekanism.api.recipes.cache.CachedRecipe.OperationTracker.RecipeError;
import mekanism.common.capabilities.chemical.BasicChemicalTank;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.capabilities.fluid.BasicFluidTank;
import mekanism.common.inventory.slot.InputInventorySlot;
import mekanism.common.inventory.slot.OutputInventorySlot;
import mekanism.common.lib.transmitter.TransmissionType;
import mekanism.common.tile.component.TileComponentConfig;
import mekanism.common.tile.component.config.ConfigInfo;
import mekanism.common.tile.component.config.DataType;
import mekanism.common.tile.component.config.slot.ChemicalSlotInfo;
import mekanism.common.tile.component.config.slot.FluidSlotInfo;
import mekanism.common.tile.factory.TileEntityFactory;
import mekanism.common.tile.prefab.TileEntityConfigurableMachine;
import mekanism.common.tile.prefab.TileEntityElectricMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MekanismProviderTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final BlockState STATE =
            new Block(ResourceLocation.fromNamespaceAndPath("mekanism", "enrichment_chamber")).defaultBlockState();

    @BeforeEach
    void loadMekanism() {
        // Without this flag the same machine gets not_supported, as the first test shows.
        ModList.get().setLoaded("mekanism", true);
    }

    @AfterEach
    void unloadMekanism() {
        // Resets the loaded flag so that a later test does not start with Mekanism counted as
        // loaded.
        ModList.get().setLoaded("mekanism", false);
    }

    /** Energy, one item waiting, room for output, item input and output sides, auto-eject on. */
    private static <T extends TileEntityConfigurableMachine> T working(T machine) {
        // Any energy above zero keeps no_energy away. 1000 is not a threshold.
        BasicEnergyContainer energy = new BasicEnergyContainer();
        energy.energy = 1000;
        machine.energyContainers.add(energy);
        InputInventorySlot input = new InputInventorySlot();
        input.stack = new ItemStack(1, 64);
        // Order matters: the tests read index 0 as the input slot and index 1 as the output slot.
        machine.inventorySlots.addAll(List.of(input, new OutputInventorySlot()));
        ConfigInfo items = new ConfigInfo();
        // With auto-eject on, an UP input side and a DOWN output side, the machine raises no
        // item-side or auto_eject_off finding.
        items.ejecting = true;
        items.sides.put(Direction.UP, DataType.INPUT);
        items.sides.put(Direction.DOWN, DataType.OUTPUT);
        machine.config.configs.put(TransmissionType.ITEM, items);
        return machine;
    }

    private static <T extends TileEntityElectricMachine> T withRecipe(T machine) {
        // Only recipe machines have a recipe field, so factories use working alone.
        working(machine).recipe = "enriching";
        return machine;
    }

    /** The finding keys, as the server gets them, without the mod's prefix. */
    private static List<String> diagnose(BlockEntity tile) {
        // Strips the fixed "norlabex." prefix by its length, so the expected lists can name bare
        // keys such as no_energy.
        return DiagnosticService.diagnose(tile).stream()
                .map(finding -> finding.translationKey().substring("norlabex.".length()))
                .toList();
    }

    @Test
    void workingMachineHasNoObviousProblemOnlyWhileMekanismIsLoaded() {
        assertEquals(List.of("no_obvious_problem"), diagnose(withRecipe(new TileEntityElectricMachine(POS, STATE))));
        ModList.get().setLoaded("mekanism", false);
        // Unloading Mekanism partway through turns an identical machine's result into
        // not_supported.
        assertEquals(List.of("not_supported"), diagnose(withRecipe(new TileEntityElectricMachine(POS, STATE))));
    }

    @Test
    void redstoneOffAndNoEnergyByBothSignsGiveOneFindingEach() {
        TileEntityElectricMachine machine = withRecipe(new TileEntityElectricMachine(POS, STATE));
        // Redstone off, zero stored energy and a NOT_ENOUGH_ENERGY error all at once still give
        // one no_energy, not one per sign.
        machine.redstoneAllows = false;
        machine.energyContainers.get(0).energy = 0;
        machine.errors.add(RecipeError.NOT_ENOUGH_ENERGY);
        assertEquals(List.of("redstone", "no_energy"), diagnose(machine));
    }

    @Test
    void inputOutputAndRecipeRules() {
        TileEntityElectricMachine machine = withRecipe(new TileEntityElectricMachine(POS, STATE));
        machine.inventorySlots.get(0).stack = ItemStack.EMPTY;
        machine.inventorySlots.get(1).stack = new ItemStack(64, 64);
        // With the output slot full, the NOT_ENOUGH_OUTPUT_SPACE error gives output_blocked. Once
        // the errors are cleared, the full slot alone gives output_full.
        machine.errors.add(RecipeError.NOT_ENOUGH_OUTPUT_SPACE);
        assertEquals(List.of("output_blocked", "no_input"), diagnose(machine));
        machine.errors.clear();
        assertEquals(List.of("output_full", "no_input"), diagnose(machine));

        TileEntityElectricMachine refused = withRecipe(new TileEntityElectricMachine(POS, STATE));
        // The input is present here, so a refusing recipe error and a null recipe each give
        // invalid_recipe and nothing else.
        refused.errors.add(RecipeError.INPUT_DOESNT_PRODUCE_OUTPUT);
        assertEquals(List.of("invalid_recipe"), diagnose(refused));
        refused.errors.clear();
        refused.recipe = null;
        assertEquals(List.of("invalid_recipe"), diagnose(refused));
    }

    @Test
    void factoryReadsItsRecipeErrorsPerProcessFromItsProgress() {
        // Three processes, so progress starts as three zeros. The error below belongs to process
        // index 2.
        TileEntityFactory factory = working(new TileEntityFactory(POS, STATE, 3));
        factory.errors.put(2, Set.of(RecipeError.NOT_ENOUGH_OUTPUT_SPACE));
        assertEquals(List.of("factory_output_blocked"), diagnose(factory));
        // A two-element progress array keeps only processes 0 and 1, so the error stored for
        // process 2 no longer counts.
        factory.progress = new int[2];
        assertEquals(List.of("no_obvious_problem"), diagnose(factory));
        factory.inventorySlots.get(0).stack = ItemStack.EMPTY;
        assertEquals(List.of("factory_no_input"), diagnose(factory));
    }

    @Test
    void itemSidesAndAutoEject() {
        TileEntityElectricMachine machine = withRecipe(new TileEntityElectricMachine(POS, STATE));
        ConfigInfo items = machine.config.getConfig(TransmissionType.ITEM);
        // Auto-eject off and no sides at all. The output slot holds items but is not full, so no
        // output_full appears.
        items.ejecting = false;
        items.sides.clear();
        machine.inventorySlots.get(1).stack = new ItemStack(3, 64);
        // With the input slot still holding an item, no no_input_side appears even though no side
        // is set.
        assertEquals(List.of("auto_eject_off", "no_output_side"), diagnose(machine));
        machine.inventorySlots.get(0).stack = ItemStack.EMPTY;
        // Emptying the input brings in no_input_side next to no_input.
        assertEquals(List.of("auto_eject_off", "no_input_side", "no_output_side", "no_input"), diagnose(machine));
        // One INPUT_OUTPUT side counts as both an input side and an output side, so both side
        // findings go away.
        items.sides.put(Direction.NORTH, DataType.INPUT_OUTPUT);
        assertEquals(List.of("auto_eject_off", "no_input"), diagnose(machine));
    }

    @Test
    void fluidAndChemicalTanksAndTheirSides() {
        TileEntityElectricMachine machine = withRecipe(new TileEntityElectricMachine(POS, STATE));
        // The fluid input starts empty and the fluid output starts full at 8000 of 8000. Neither
        // tank has a side.
        BasicFluidTank fluidInput = new BasicFluidTank(8000);
        BasicFluidTank fluidOutput = new BasicFluidTank(8000);
        fluidOutput.amount = 8000;
        ConfigInfo fluids = new ConfigInfo();
        fluids.slotInfo.put(DataType.INPUT, new FluidSlotInfo(List.of(fluidInput)));
        fluids.slotInfo.put(DataType.OUTPUT, new FluidSlotInfo(List.of(fluidOutput)));
        machine.config.configs.put(TransmissionType.FLUID, fluids);
        BasicChemicalTank chemicalOutput = new BasicChemicalTank(1000);
        chemicalOutput.stored = 1000;
        ConfigInfo chemicals = new ConfigInfo();
        // The chemical output is full at 1000 of 1000 and has an EAST side in the OUTPUT_1 role.
        // It has no input role, so the expected list has only chemical_output_full for chemicals.
        chemicals.slotInfo.put(DataType.OUTPUT_1, new ChemicalSlotInfo(List.of(chemicalOutput)));
        chemicals.sides.put(Direction.EAST, DataType.OUTPUT_1);
        machine.config.configs.put(TransmissionType.CHEMICAL, chemicals);
        assertEquals(List.of("fluid_output_full", "no_fluid_input_side", "no_fluid_output_side",
                "chemical_output_full", "no_fluid_input"), diagnose(machine));

        // With some fluid input, a WEST INPUT_OUTPUT side and 999 of 1000 chemical, only
        // fluid_output_full is left. One below capacity is not full, and having a side does not
        // clear a full tank.
        fluidInput.amount = 1000;
        fluids.sides.put(Direction.WEST, DataType.INPUT_OUTPUT);
        chemicalOutput.stored = 999;
        assertEquals(List.of("fluid_output_full"), diagnose(machine));
    }

    @Test
    void throwingMemberGivesIntegrationUnavailableAndKeepsEarlierFindings() {
        // Energy, slots and recipe are fine here. Only redstone is off, and the side config throws
        // when read.
        BrokenConfigMachine machine = withRecipe(new BrokenConfigMachine());
        machine.redstoneAllows = false;
        // The redstone finding made before the throw is kept, and the throw adds
        // integration_unavailable after it.
        assertEquals(List.of("redstone", "integration_unavailable"), diagnose(machine));
        assertEquals(Diagnostic.Severity.WARNING, DiagnosticService.diagnose(machine).get(1).severity());
    }

    /** A machine whose side config can't be read. */
    public static class BrokenConfigMachine extends TileEntityElectricMachine {
        /**
         * Uses the shared POS and STATE, so the machine sits on the Mekanism block.
         */
        BrokenConfigMachine() {
            super(POS, STATE);
        }

        @Override
        public TileComponentConfig getConfig() {
            // Throws on every call, so any path through the side config ends in this exception.
            throw new IllegalStateException("side config not ready");
        }
    }
}
