/*
 * Client-side wiring that turns presses of a G-key binding into diagnosis requests for the block
 * under the crosshair and routes server replies to the overlay. Registration runs on the mod bus
 * to register the key and install the response receiver; Ticks runs on the game bus to poll the
 * key each tick and to render the overlay after each GUI render.
 */
package dev.norlabex.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.norlabex.NorlaBex;
import dev.norlabex.diagnostic.Diagnostic;
import dev.norlabex.net.DiagnoseRequest;
import dev.norlabex.net.DiagnoseResponse;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public final class NorlaBexClient {
    private static final KeyMapping DIAGNOSE = new KeyMapping(
            "key.norlabex.diagnose", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G,
            "key.categories.norlabex");

    private NorlaBexClient() {
    }

    @EventBusSubscriber(modid = NorlaBex.ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            event.register(DIAGNOSE);
            // Installing the receiver here keeps it on the physical client only, since this
            // subscriber is limited to Dist.CLIENT.
            DiagnoseResponse.setClientReceiver(DiagnosticOverlay::show);
        }
    }

    @EventBusSubscriber(modid = NorlaBex.ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static final class Ticks {
        @SubscribeEvent
        public static void onTick(ClientTickEvent.Post event) {
            // consumeClick yields true once per queued press, so several presses in one tick each
            // send a request.
            while (DIAGNOSE.consumeClick()) {
                Minecraft minecraft = Minecraft.getInstance();
                // Anything other than a BlockHitResult, including null, gets a local hint instead
                // of a request; with no player nothing is shown.
                if (minecraft.player == null || !(minecraft.hitResult instanceof BlockHitResult block)) {
                    if (minecraft.player != null) {
                        DiagnosticOverlay.show(new DiagnoseResponse("norlabex.no_target_title",
                                List.of(new Diagnostic(Diagnostic.Severity.INFO,
                                        "norlabex.look_at_machine"))));
                    }
                    continue;
                }
                // Clears the old panel so it is not shown while the reply is pending.
                DiagnosticOverlay.clear();
                PacketDistributor.sendToServer(new DiagnoseRequest(block.getBlockPos()));
            }
        }

        @SubscribeEvent
        public static void onRender(RenderGuiEvent.Post event) {
            DiagnosticOverlay.render(event);
        }
    }
}
