/*
 * Drives the whole key-press path end to end. Example.load wires the buses, join connects a server
 * player and aims the client at a block, pressG clicks G and posts one client tick and one frame,
 * and texts collects the strings drawn. The tests cover the server's answer for a block entity,
 * the local answer when nothing is targeted, and the server's checks. When the player is too far
 * or the chunk is not loaded, no reply comes and nothing is drawn. When the server and client
 * targets differ, the answer is "No block targeted", and an empty but valid target gives "Unknown
 * block".
 */
package dev.norlabex.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.norlabex.example.Example;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiagnoseRequestTest {
    /**
     * NEAR stands a few blocks from POS along z and counts as close enough.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 4);
    private static final double[] NEAR = {0.5, 64, 0.5};
    private IEventBus gameBus;
    private Level level;

    @BeforeEach
    void load() {
        gameBus = Example.load();
        level = new Level();
        // Only POS's chunk is loaded, so a position one chunk further along z is not.
        level.loadChunkAt(POS);
    }

    /** The lines of text the panel draws after G is pressed. */
    static List<String> texts(GuiGraphics graphics) {
        // Keeps only Text records, leaving out the panel's fills.
        return graphics.drawn.stream()
                .filter(GuiGraphics.Text.class::isInstance)
                .map(drawn -> ((GuiGraphics.Text) drawn).text())
                .toList();
    }

    @Test
    void gAtBlockEntityDrawsTheServersAnswer() {
        level.setBlockEntity(new BlockEntity(POS,
                new Block(ResourceLocation.fromNamespaceAndPath("minecraft", "furnace")).defaultBlockState()));
        Example.join(level, POS, NEAR);
        // The title shows the furnace's raw key, and the block entity gets not_supported.
        assertEquals(List.of("Diagnosis: block.minecraft.furnace", "✓ This block is not supported."),
                texts(Example.pressG(gameBus, 427)));
    }

    @Test
    void gAtNothingShowsTheLocalHint() {
        Example.join(level, POS, NEAR);
        // A plain HitResult is not a block hit, so the client shows this hint itself.
        Minecraft.getInstance().hitResult = new HitResult();
        assertEquals(List.of("Diagnosis: No block targeted", "✓ Look at a machine and press the key again."),
                texts(Example.pressG(gameBus, 427)));
    }

    @Test
    void serverChecksDistanceChunkSightAndBlockEntity() {
        // About nine blocks back along z is too far, so nothing is drawn.
        Example.join(level, POS, new double[] {0.5, 64, -4.5});
        assertEquals(List.of(), texts(Example.pressG(gameBus, 427)), "too far: no reply");

        // z 16 is in the next chunk along z, which the setup never loaded. The player still stands
        // close.
        BlockPos unloaded = new BlockPos(0, 64, 16);
        Example.join(level, unloaded, new double[] {0.5, 64, 12.5});
        assertEquals(List.of(), texts(Example.pressG(gameBus, 427)), "unloaded chunk: no reply");

        ServerPlayer player = Example.join(level, POS, NEAR);
        // The server player now looks at a different block from the one the client asked about, so
        // the server answers "No block targeted".
        player.lookingAt = new BlockPos(0, 64, 2);
        assertEquals(List.of("Diagnosis: No block targeted", "✓ Look at a machine and press the key again."),
                texts(Example.pressG(gameBus, 427)));

        // Near, in a loaded chunk and looking at POS, but POS has no block entity in this test.
        Example.join(level, POS, NEAR);
        assertEquals(List.of("Diagnosis: Unknown block", "✓ This block is not supported."),
                texts(Example.pressG(gameBus, 427)));
    }
}
