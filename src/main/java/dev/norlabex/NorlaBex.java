/*
 * Mod entry point; its constructor subscribes DiagnoseRequest.register as a listener on the mod
 * event bus it is given.
 */
package dev.norlabex;

import dev.norlabex.net.DiagnoseRequest;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(NorlaBex.ID)
public final class NorlaBex {
    public static final String ID = "norlabex";

    public NorlaBex(IEventBus modBus) {
        modBus.addListener(DiagnoseRequest::register);
    }
}
