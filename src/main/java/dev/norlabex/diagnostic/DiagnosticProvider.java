/*
 * DiagnosticService calls diagnose only after supports returns true for the same block entity.
 */
package dev.norlabex.diagnostic;

import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface DiagnosticProvider {
    boolean supports(BlockEntity blockEntity);

    List<Diagnostic> diagnose(BlockEntity blockEntity);
}
