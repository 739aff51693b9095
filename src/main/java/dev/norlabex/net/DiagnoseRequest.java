/*
 * Carries a block position from client to server, where the server checks that the player is close
 * by, in a loaded chunk and looking at that block before replying with a DiagnoseResponse.
 * register must run during payload registration, and it wires up both this request and the
 * response under the version string "2". The network handler does no work itself: it defers
 * everything to the game thread, where each failed check either drops the request or sends a fixed
 * hint.
 */
package dev.norlabex.net;

import dev.norlabex.NorlaBex;
import dev.norlabex.diagnostic.Diagnostic;
import dev.norlabex.diagnostic.DiagnosticService;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record DiagnoseRequest(BlockPos pos) implements CustomPacketPayload {
	public static final Type<DiagnoseRequest> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath(NorlaBex.ID, "diagnose"));

	/**
	 * Encodes only the position, and decoding builds a new request from it.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, DiagnoseRequest> STREAM_CODEC = StreamCodec.of(
			(buf, payload) -> buf.writeBlockPos(payload.pos),
			buf -> new DiagnoseRequest(buf.readBlockPos()));

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		// Both payloads share this version string, so client and server registrations are expected
		// to agree on it.
		PayloadRegistrar registrar = event.registrar("2");
		registrar.playToServer(TYPE, STREAM_CODEC, DiagnoseRequest::handle);
		registrar.playToClient(DiagnoseResponse.TYPE, DiagnoseResponse.STREAM_CODEC, DiagnoseResponse::handle);
	}

	private static void handle(DiagnoseRequest request, IPayloadContext context) {
		// Level state is only touched on the game thread.
		context.enqueueWork(() -> diagnoseOnGameThread(request, context));
	}

	private static void diagnoseOnGameThread(DiagnoseRequest request, IPayloadContext context) {
		// Only a server-side player can be checked and answered; any other context is dropped
		// without a reply.
		if (!(context.player() instanceof ServerPlayer serverPlayer)) {
			return;
		}

		// Validate proximity and loaded chunk before creating a diagnostic snapshot.
		double maxDistance = 8.0;
		// Compares squared distance to the block centre against 64 and so avoids a square root,
		// e.g. a player 9 blocks from the centre (10.5, 64.5, -2.5) gives 81 > 64 and gets no
		// reply.
		if (serverPlayer.distanceToSqr(
				request.pos.getX() + 0.5,
				request.pos.getY() + 0.5,
				request.pos.getZ() + 0.5) > maxDistance * maxDistance) {
			return;
		}

		// Runs before the ray cast and block entity lookup, so those reads only happen for
		// positions in a loaded chunk.
		if (!serverPlayer.level().hasChunkAt(request.pos)) {
			return;
		}

		// Casts the player's view ray up to the same 8 blocks, ignoring fluids; a miss or a
		// different block yields a hint to look at a machine instead of findings.
		if (!(serverPlayer.pick(maxDistance, 0.0F, false) instanceof BlockHitResult hitResult)
				|| !hitResult.getBlockPos().equals(request.pos)) {
			PacketDistributor.sendToPlayer(serverPlayer, new DiagnoseResponse(
					"norlabex.no_target_title",
					List.of(new Diagnostic(Diagnostic.Severity.INFO, "norlabex.look_at_machine"))));
			return;
		}

		BlockEntity blockEntity = serverPlayer.level().getBlockEntity(request.pos);
		// A block with no block entity gets a fixed "not supported" reply.
		if (blockEntity == null) {
			PacketDistributor.sendToPlayer(serverPlayer, new DiagnoseResponse(
					"norlabex.unknown_block",
					List.of(new Diagnostic(Diagnostic.Severity.INFO, "norlabex.not_supported"))));
			return;
		}

		// Titles the reply with the block's description id and sends whatever findings
		// DiagnosticService returns.
		PacketDistributor.sendToPlayer(serverPlayer, new DiagnoseResponse(
				blockEntity.getBlockState().getBlock().getDescriptionId(),
				DiagnosticService.diagnose(blockEntity)));
	}
}
