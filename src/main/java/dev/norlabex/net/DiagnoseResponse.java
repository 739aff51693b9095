/*
 * Carries a title key and a list of severity-tagged findings from server to client. The wire
 * format caps findings at sixteen and bounds string lengths on both write and read. Received
 * responses are passed on the game thread to a replaceable client callback, which does nothing
 * until setClientReceiver installs one.
 */
package dev.norlabex.net;

import dev.norlabex.NorlaBex;
import dev.norlabex.diagnostic.Diagnostic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DiagnoseResponse(String titleKey, List<Diagnostic> findings) implements CustomPacketPayload {
	/**
	 * Shared cap, used both to truncate on write and to reject larger counts on read.
	 */
	private static final int MAX_FINDINGS = 16;
	public static final Type<DiagnoseResponse> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath(NorlaBex.ID, "diagnosis"));

	public static final StreamCodec<RegistryFriendlyByteBuf, DiagnoseResponse> STREAM_CODEC = StreamCodec.of(
			DiagnoseResponse::write,
			DiagnoseResponse::read);

	/**
	 * The default no-op lets responses arrive safely before any client code has installed a
	 * receiver.
	 */
	private static Consumer<DiagnoseResponse> clientReceiver = payload -> {
	};

	/**
	 * Stores an immutable copy, so later changes to the caller's list do not alter the payload.
	 */
	public DiagnoseResponse {
		findings = List.copyOf(findings);
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void setClientReceiver(Consumer<DiagnoseResponse> receiver) {
		clientReceiver = receiver;
	}

	public static void handle(DiagnoseResponse response, IPayloadContext context) {
		// Defers the callback to the game thread, where the receiver in place at that moment is
		// used.
		context.enqueueWork(() -> clientReceiver.accept(response));
	}

	private static void write(RegistryFriendlyByteBuf buf, DiagnoseResponse response) {
		buf.writeUtf(response.titleKey, 256);
		// Findings beyond sixteen are dropped silently, e.g. 20 findings send a count of 16 and
		// only the first 16 entries.
		int count = Math.min(response.findings.size(), MAX_FINDINGS);
		buf.writeVarInt(count);
		for (int index = 0; index < count; index++) {
			Diagnostic finding = response.findings.get(index);
			// Severity travels as its enum ordinal in one byte, so the order of Severity constants
			// must match on both sides.
			buf.writeByte(finding.severity().ordinal());
			buf.writeUtf(finding.translationKey(), 128);
		}
	}

	private static DiagnoseResponse read(RegistryFriendlyByteBuf buf) {
		String titleKey = buf.readUtf(256);
		int count = buf.readVarInt();
		// Rejects counts outside 0 to 16 before allocating the list, mirroring the write-side cap.
		if (count < 0 || count > MAX_FINDINGS) {
			throw new IllegalArgumentException("Invalid diagnosis size");
		}

		List<Diagnostic> findings = new ArrayList<>(count);
		Diagnostic.Severity[] severities = Diagnostic.Severity.values();
		for (int index = 0; index < count; index++) {
			int ordinal = buf.readUnsignedByte();
			// An ordinal with no matching Severity constant aborts decoding instead of indexing
			// past the array.
			if (ordinal >= severities.length) {
				throw new IllegalArgumentException("Invalid diagnosis severity");
			}
			findings.add(new Diagnostic(severities[ordinal], buf.readUtf(128)));
		}
		return new DiagnoseResponse(titleKey, findings);
	}
}
