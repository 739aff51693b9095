/*
 * One finding: a severity plus a translation key turned into a translatable component on demand.
 */
package dev.norlabex.diagnostic;

import net.minecraft.network.chat.Component;

public record Diagnostic(Severity severity, String translationKey) {
    /**
     * Declaration order matters: findings are sorted by it, so ERROR comes first.
     */
    public enum Severity { ERROR, WARNING, STATUS, INFO }

    public Component message() {
        return Component.translatable(translationKey);
    }
}
