/*
 * Tests the limits of DiagnoseResponse.STREAM_CODEC. The encoder keeps at most 16 findings, and
 * the decoder throws IllegalArgumentException for a count over 16 or a severity byte outside the
 * enum.
 */
package dev.norlabex.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.norlabex.diagnostic.Diagnostic;

import io.netty.buffer.Unpooled;

import java.util.Collections;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class DiagnoseResponseTest {
    @Test
    void writerCutsAtSixteenAndReaderRefusesMoreOrUnknownSeverity() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        DiagnoseResponse.STREAM_CODEC.encode(buf, new DiagnoseResponse("norlabex.unknown_block",
                Collections.nCopies(17, new Diagnostic(Diagnostic.Severity.ERROR, "norlabex.no_energy"))));
        // 17 findings are written, but only 16 come back.
        assertEquals(16, DiagnoseResponse.STREAM_CODEC.decode(buf).findings().size());

        // Writes a message by hand: the block key with a limit of 256, then a VarInt count of 17.
        // The decoder refuses it before reading any finding.
        buf.writeUtf("norlabex.unknown_block", 256);
        buf.writeVarInt(17);
        assertThrows(IllegalArgumentException.class, () -> DiagnoseResponse.STREAM_CODEC.decode(buf));

        RegistryFriendlyByteBuf unknown = new RegistryFriendlyByteBuf(Unpooled.buffer());
        unknown.writeUtf("norlabex.unknown_block", 256);
        unknown.writeVarInt(1);
        // Severity goes as one byte holding its ordinal. values().length is one past the last
        // ordinal.
        unknown.writeByte(Diagnostic.Severity.values().length);
        unknown.writeUtf("norlabex.no_energy", 128);
        assertThrows(IllegalArgumentException.class, () -> DiagnoseResponse.STREAM_CODEC.decode(unknown));
    }
}
