/*
 * Diagnoses Mekanism recipe machines and factories without compiling against the mod, reaching
 * classes, methods, fields and enum constants by name. diagnose runs a fixed chain of checks
 * (redstone, energy, item slots, recipe warnings, item side config, then fluid and chemical tanks)
 * and each appends a translation-keyed finding through add, which ignores repeated keys. The
 * side-config and tank sections have their own catch blocks, so a failure there costs only that
 * section; the result is sorted by severity.
 */
package dev.norlabex.integration.mekanism;

import dev.norlabex.diagnostic.Diagnostic;
import dev.norlabex.diagnostic.DiagnosticProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

/**
 * Reads Mekanism machines purely through reflection on method and field names.
 * Reflective failures are reported as an unavailable integration instead of
 * turning a supported machine into a crash or a false all-clear.
 */
public final class MekanismProvider implements DiagnosticProvider {
    /**
     * Binary name of a nested enum; the $ separators are required by Class.forName.
     */
    private static final String ERRORS = "mekanism.api.recipes.cache.CachedRecipe$OperationTracker$RecipeError";
    private static final String TRANSMISSION = "mekanism.common.lib.transmitter.TransmissionType";

    @Override
    public boolean supports(BlockEntity tile) {
        // The loaded check comes first; matching walks superclass names only, so interfaces are
        // never considered.
        return ModList.get().isLoaded("mekanism")
                && tile != null
                && (hasAncestor(tile, "mekanism.common.tile.prefab.TileEntityRecipeMachine")
                || hasAncestor(tile, "mekanism.common.tile.factory.TileEntityFactory"));
    }

    @Override
    public List<Diagnostic> diagnose(BlockEntity tile) {
        List<Diagnostic> findings = new ArrayList<>();
        try {
            // Only an explicit FALSE reports the redstone error; null or any non-Boolean result is
            // ignored.
            if (Boolean.FALSE.equals(invoke(tile, "canFunction"))) {
                add(findings, Diagnostic.Severity.ERROR, "norlabex.redstone");
            }

            List<?> energy = list(invoke(tile, "getEnergyContainers", Direction.class, null));
            // Starts true only when containers exist, so a tile with none never reports no energy
            // here; e.g. containers holding 0 and 500 leave it false, and non-Number energy values
            // also count as non-empty.
            boolean allEnergyEmpty = !energy.isEmpty();
            for (Object container : energy) {
                allEnergyEmpty &= zero(invoke(container, "getEnergy"));
            }
            if (allEnergyEmpty) {
                add(findings, Diagnostic.Severity.ERROR, "norlabex.no_energy");
            }
            if (warning(tile, "NOT_ENOUGH_ENERGY")) {
                add(findings, Diagnostic.Severity.ERROR, "norlabex.no_energy");
            }

            boolean hasInputSlot = false;
            boolean anyInput = false;
            boolean anyOutput = false;
            boolean fullOutput = false;
            boolean factory = hasAncestor(tile, "mekanism.common.tile.factory.TileEntityFactory");
            for (Object slot : list(invoke(tile, "getInventorySlots", Direction.class, null))) {
                Object stack = invoke(slot, "getStack");
                // Slots whose stack is not an ItemStack are skipped before their role is checked,
                // so they count as neither input nor output.
                if (!(stack instanceof ItemStack item)) {
                    continue;
                }
                // Role comes from substring matches on the runtime class's simple name; slots
                // matching neither are ignored.
                String kind = slot.getClass().getSimpleName();
                if (kind.contains("InputInventorySlot")) {
                    hasInputSlot = true;
                    anyInput |= !item.isEmpty();
                } else if (kind.contains("OutputInventorySlot") && !item.isEmpty()) {
                    anyOutput = true;
                    // One stack at its max size is enough, e.g. 64 of an item that stacks to 64.
                    fullOutput |= item.getCount() >= item.getMaxStackSize();
                }
            }
            // Reported only when input slots exist and every one of them is empty.
            if (hasInputSlot && !anyInput) {
                add(findings, Diagnostic.Severity.STATUS,
                        factory ? "norlabex.factory_no_input" : "norlabex.no_input");
            }
            // The explicit output-space warning wins as an ERROR; the full-stack heuristic only
            // adds a WARNING when that warning is absent.
            if (warning(tile, "NOT_ENOUGH_OUTPUT_SPACE")) {
                add(findings, Diagnostic.Severity.ERROR,
                        factory ? "norlabex.factory_output_blocked" : "norlabex.output_blocked");
            } else if (fullOutput) {
                add(findings, Diagnostic.Severity.WARNING,
                    factory ? "norlabex.factory_output_full" : "norlabex.output_full");
            }
            // && binds tighter than ||, so this fires on the warning alone or on filled input in
            // an electric machine whose getRecipe(0) returns null.
            if (warning(tile, "INPUT_DOESNT_PRODUCE_OUTPUT")
                    || anyInput && hasAncestor(tile, "mekanism.common.tile.prefab.TileEntityElectricMachine")
                    && noRecipe(tile)) {
                add(findings, Diagnostic.Severity.ERROR,
                    factory ? "norlabex.factory_invalid_recipe" : "norlabex.invalid_recipe");
            }

            // Failures here add the unavailable warning yet keep earlier findings and let the tank
            // checks still run.
            try {
                inspectItemConfig(tile, findings, hasInputSlot, anyInput, anyOutput);
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                add(findings, Diagnostic.Severity.WARNING, "norlabex.integration_unavailable");
            }

            if (hasAncestor(tile, "mekanism.common.tile.prefab.TileEntityRecipeMachine")) {
                try {
                    inspectTanks(tile, findings, "FLUID", "norlabex.no_fluid_input",
                            "norlabex.fluid_output_full", "norlabex.no_fluid_input_side",
                            "norlabex.no_fluid_output_side");
                } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                    add(findings, Diagnostic.Severity.WARNING, "norlabex.integration_unavailable");
                }
                try {
                    inspectTanks(tile, findings, "CHEMICAL", "norlabex.no_chemical_input",
                            "norlabex.chemical_output_full", "norlabex.no_chemical_input_side",
                            "norlabex.no_chemical_output_side");
                } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                    add(findings, Diagnostic.Severity.WARNING, "norlabex.integration_unavailable");
                }
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            add(findings, Diagnostic.Severity.WARNING, "norlabex.integration_unavailable");
        }
        // Any failure caught in diagnose has already added a warning, so this all-clear entry
        // appears only when no finding was added at all.
        if (findings.isEmpty()) {
            add(findings, Diagnostic.Severity.INFO, "norlabex.no_obvious_problem");
        }
        // Sorted by severity ordinal; List.sort is stable, so equal severities keep the order of
        // the checks.
        findings.sort(Comparator.comparing(Diagnostic::severity));
        return List.copyOf(findings);
    }

    /**
     * Reads the item transmission config to warn when held output is not auto-ejected and when
     * empty inputs or filled outputs have no matching side. A missing getConfig method or a null
     * config or info ends the check silently.
     */
    private static void inspectItemConfig(BlockEntity tile, List<Diagnostic> findings,
            boolean hasInputSlot, boolean anyInput, boolean anyOutput)
            throws ReflectiveOperationException {
        Object config;
        try {
            config = invoke(tile, "getConfig");
        } catch (NoSuchMethodException ignored) {
            return;
        }
        if (config == null) {
            return;
        }
        Class<?> transmission = Class.forName(TRANSMISSION);
        Object item = transmission.getField("ITEM").get(null);
        Object info = invoke(config, "getConfig", transmission, item);
        if (info == null) {
            return;
        }

        boolean ejecting = Boolean.TRUE.equals(invoke(info, "isEjecting"));
        if (anyOutput && !ejecting) {
            add(findings, Diagnostic.Severity.WARNING, "norlabex.auto_eject_off");
        }
        Object sides = invoke(info, "getSideConfig");
        // Side checks need a Set of Map entries whose values are compared by string form; any
        // other shape skips them.
        if (sides instanceof Set<?> entries) {
            boolean inputSide = false;
            boolean outputSide = false;
            for (Object entry : entries) {
                if (entry instanceof Map.Entry<?, ?> pair) {
                    String type = String.valueOf(pair.getValue());
                    // A value starting with INPUT, including INPUT_OUTPUT, marks an input side;
                    // INPUT_OUTPUT also marks an output side.
                    inputSide |= type.startsWith("INPUT") || type.equals("INPUT_OUTPUT");
                    outputSide |= type.startsWith("OUTPUT") || type.equals("INPUT_OUTPUT");
                }
            }
            // Tied to empty input slots, so it stays silent while any input slot holds items.
            if (hasInputSlot && !anyInput && !inputSide) {
                add(findings, Diagnostic.Severity.WARNING, "norlabex.no_input_side");
            }
            if (anyOutput && !outputSide) {
                add(findings, Diagnostic.Severity.WARNING, "norlabex.no_output_side");
            }
        }
    }

    /**
     * Same pattern for one tank transmission, FLUID or CHEMICAL: collects the input and output
     * tanks behind the supported data types, then reports empty inputs, full outputs and missing
     * sides under the caller's keys.
     */
    private static void inspectTanks(BlockEntity tile, List<Diagnostic> findings, String transmissionName,
                                     String emptyKey, String fullKey, String inputSideKey, String outputSideKey)
            throws ReflectiveOperationException {
        Object config;
        try {
            config = invoke(tile, "getConfig");
        } catch (NoSuchMethodException ignored) {
            return;
        }
        if (config == null) {
            return;
        }

        Class<?> transmission = Class.forName(TRANSMISSION);
        Object kind = transmission.getField(transmissionName).get(null);
        Object info = invoke(config, "getConfig", transmission, kind);
        if (info == null) {
            return;
        }

        Class<?> dataType = Class.forName("mekanism.common.tile.component.config.DataType");
        // Identity-based sets count a tank listed under several data types once, whatever its
        // equals does.
        Set<Object> inputTanks = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<Object> outputTanks = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object type : set(invoke(info, "getSupportedDataTypes"))) {
            String name = type.toString();
            // INPUT_OUTPUT matches neither flag, since it does not start with OUTPUT, so its tanks
            // are skipped here.
            boolean input = name.startsWith("INPUT") && !name.equals("INPUT_OUTPUT");
            boolean output = name.startsWith("OUTPUT");
            if (!input && !output) {
                continue;
            }
            Object slotInfo = invoke(info, "getSlotInfo", dataType, type);
            // The slot info's simple class name must match the requested kind, keeping fluid and
            // chemical tanks apart.
            if (slotInfo == null || !slotInfo.getClass().getSimpleName().equals(
                    transmissionName.equals("FLUID") ? "FluidSlotInfo" : "ChemicalSlotInfo")) {
                continue;
            }
            for (Object tank : list(invoke(slotInfo, "getTanks"))) {
                if (input) {
                    inputTanks.add(tank);
                }
                if (output) {
                    outputTanks.add(tank);
                }
            }
        }

        boolean emptyInput = false;
        for (Object tank : inputTanks) {
            emptyInput |= Boolean.TRUE.equals(invoke(tank, "isEmpty"));
        }
        boolean hasOutput = false;
        boolean fullOutput = false;
        for (Object tank : outputTanks) {
            if (Boolean.FALSE.equals(invoke(tank, "isEmpty"))) {
                hasOutput = true;
                // Fluid tanks are read through getFluidAmount, chemical tanks through getStored.
                String amountMethod = transmissionName.equals("FLUID") ? "getFluidAmount" : "getStored";
                Object stored = invoke(tank, amountMethod);
                Object capacity = invoke(tank, "getCapacity");
                // Capacity must be positive; e.g. 8000 stored of 8000 is full, 7999 is not.
                fullOutput |= stored instanceof Number n && capacity instanceof Number cap
                        && cap.longValue() > 0 && n.longValue() >= cap.longValue();
            }
        }
        if (emptyInput) {
            add(findings, Diagnostic.Severity.STATUS, emptyKey);
        }
        if (fullOutput) {
            add(findings, Diagnostic.Severity.WARNING, fullKey);
        }

        boolean inputSide = false;
        boolean outputSide = false;
        for (Object entry : set(invoke(info, "getSideConfig"))) {
            if (entry instanceof Map.Entry<?, ?> pair) {
                String sideType = String.valueOf(pair.getValue());
                // Any value starting with INPUT is an input side; OUTPUT-prefixed values and
                // INPUT_OUTPUT are output sides.
                inputSide |= sideType.startsWith("INPUT");
                outputSide |= sideType.startsWith("OUTPUT") || sideType.equals("INPUT_OUTPUT");
            }
        }
        if (emptyInput && !inputSide) {
            add(findings, Diagnostic.Severity.WARNING, inputSideKey);
        }
        if (hasOutput && !outputSide) {
            add(findings, Diagnostic.Severity.WARNING, outputSideKey);
        }
    }

    /**
     * Calls getRecipe(0) and treats a reflective failure as a recipe being present, so no error is
     * raised; runtime exceptions are not caught and reach diagnose's outer handler.
     */
    private static boolean noRecipe(BlockEntity tile) {
        try {
            return tile.getClass().getMethod("getRecipe", int.class).invoke(tile, 0) == null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Compares fully qualified names up the superclass chain, which needs no Class.forName and so
     * works whether or not the named class is loadable.
     */
    private static boolean hasAncestor(Object object, String className) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up a RecipeError constant by field name and asks the tile's warning check for it; any
     * reflective or runtime failure reads as no warning.
     */
    private static boolean warning(BlockEntity tile, String field) {
        try {
            Class<?> errorType = Class.forName(ERRORS);
            Object error = errorType.getField(field).get(null);
            try {
                Object check = invoke(tile, "getWarningCheck", errorType, error);
                return check instanceof BooleanSupplier supplier && supplier.getAsBoolean();
            } catch (NoSuchMethodException ignored) {
                // Factories expose one warning check per process instead of a single one.
                Method factoryCheck = tile.getClass().getMethod("getWarningCheck", errorType, int.class);
                // The process count is the length of the public int[] field progress; any other
                // value gives zero processes and therefore false.
                Object progress = tile.getClass().getField("progress").get(tile);
                int processCount = progress instanceof int[] ticks ? ticks.length : 0;
                for (int process = 0; process < processCount; process++) {
                    Object check = factoryCheck.invoke(tile, error, process);
                    if (check instanceof BooleanSupplier supplier && supplier.getAsBoolean()) {
                        return true;
                    }
                }
                return false;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * getMethod sees public methods only, inherited ones included; an exception thrown by the
     * target arrives as InvocationTargetException.
     */
    private static Object invoke(Object target, String name) throws ReflectiveOperationException {
        return target.getClass().getMethod(name).invoke(target);
    }

    private static Object invoke(Object target, String name, Class<?> argType, Object arg)
            throws ReflectiveOperationException {
        // The lookup needs the exact declared parameter type; arg itself may be null, as with the
        // Direction argument.
        return target.getClass().getMethod(name, argType).invoke(target, arg);
    }

    private static List<?> list(Object value) {
        // Non-list values, null included, become an empty list so callers' loops do nothing.
        return value instanceof List<?> items ? items : List.of();
    }

    private static Set<?> set(Object value) {
        return value instanceof Set<?> items ? items : Set.of();
    }

    private static boolean zero(Object value) {
        return value instanceof Number n && n.longValue() == 0L;
    }

    private static void add(List<Diagnostic> findings, Diagnostic.Severity severity, String key) {
        // Deduplicates by translation key only, so the severity of the first entry for a key is
        // kept.
        if (findings.stream().noneMatch(d -> d.translationKey().equals(key))) {
            findings.add(new Diagnostic(severity, key));
        }
    }
}
