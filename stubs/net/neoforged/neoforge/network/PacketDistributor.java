// Stand-in for NeoForge's packet sender over one client-server connection in one process: each
// payload is encoded with its registered codec into a buffer, decoded from it and handed to the
// handler registered for its direction.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PacketDistributor {
    private static final Map<List<Object>, Registration<?>> REGISTRATIONS = new HashMap<>();
    private static ServerPlayer connection;

    private PacketDistributor() {
    }

    public static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        REGISTRATIONS.put(List.of(toServer, type), new Registration<>(codec, handler));
    }

    /** Joins the client to the server as this server player. */
    public static void connect(ServerPlayer player) {
        connection = player;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(true, payload, connection);
    }

    /**
     * Ignores the player argument and always delivers to the one local client player, where
     * NeoForge sends to that player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(false, payload, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(boolean toServer, T payload, Player receiver) {
        Registration<T> registration = (Registration<T>) REGISTRATIONS.get(List.of(toServer, payload.type()));
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        registration.handler().accept(received, new Context(receiver));
    }

    private record Registration<T>(StreamCodec<RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, IPayloadContext> handler) {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable work) {
            // Runs at once on the calling thread, where NeoForge queues the work for the game
            // thread.
            work.run();
        }
    }
}
