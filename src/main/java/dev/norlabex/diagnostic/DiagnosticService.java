/*
 * Routes a block entity to the first provider that supports it and returns that provider's
 * findings, or a single INFO not-supported finding when none does.
 */
package dev.norlabex.diagnostic;

import dev.norlabex.integration.mekanism.MekanismProvider;

import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class DiagnosticService {
    private static final List<DiagnosticProvider> PROVIDERS = List.of(
            new MekanismProvider()
    );

    private DiagnosticService() {
    }

    /**
     * List order sets precedence; at most one provider runs per call.
     */
    public static List<Diagnostic> diagnose(BlockEntity blockEntity) {
        for (DiagnosticProvider provider : PROVIDERS) {
            if (provider.supports(blockEntity)) {
                return provider.diagnose(blockEntity);
            }
        }
        return List.of(new Diagnostic(Diagnostic.Severity.INFO, "norlabex.not_supported"));
    }
}
