/*
 * Tests the panel that the client draws when a RenderGuiEvent.Post reaches the game bus: when it
 * stays hidden, which icon and colour each severity gets, and how a long finding wraps. Each test
 * gets a fresh game bus from Example.load. It sets the response to display with
 * DiagnosticOverlay.show, then posts a frame of a chosen GUI width and compares the records drawn,
 * in order. The first record is the panel's Fill, and the text lines come after the first two
 * records.
 */
package dev.norlabex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.norlabex.diagnostic.Diagnostic;
import dev.norlabex.example.Example;
import dev.norlabex.net.DiagnoseResponse;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiagnosticOverlayTest {
    private IEventBus gameBus;

    @BeforeEach
    void load() {
        gameBus = Example.load();
    }

    /**
     * Returns the records in the order the frame drew them, so an empty list means the overlay
     * drew nothing at that width.
     */
    private List<Record> render(int guiWidth) {
        GuiGraphics graphics = new GuiGraphics(guiWidth);
        gameBus.post(new RenderGuiEvent.Post(graphics));
        return graphics.drawn;
    }

    /**
     * Wraps one finding in a response for the block key norlabex.unknown_block, which the panel
     * titles "Unknown block".
     */
    private static void show(Diagnostic.Severity severity, String key) {
        DiagnosticOverlay.show(new DiagnoseResponse("norlabex.unknown_block", List.of(new Diagnostic(severity, key))));
    }

    @Test
    void hiddenBehindAScreenWithHideGuiOrBelowHundredWide() {
        show(Diagnostic.Severity.INFO, "norlabex.not_supported");
        Minecraft minecraft = Minecraft.getInstance();
        // The screen field is a plain Object, so any open screen hides the panel, whatever it is.
        minecraft.screen = new Object();
        assertEquals(List.of(), render(427));
        minecraft.screen = null;
        minecraft.options.hideGui = true;
        assertEquals(List.of(), render(427));
        minecraft.options.hideGui = false;
        // The width boundary lies exactly here: 123 draws nothing and 124 draws the panel.
        assertEquals(List.of(), render(123));
        assertNotEquals(List.of(), render(124));
    }

    @Test
    void eachSeverityHasItsIconAndColour() {
        DiagnosticOverlay.show(new DiagnoseResponse("norlabex.unknown_block", List.of(
                new Diagnostic(Diagnostic.Severity.ERROR, "norlabex.no_energy"),
                new Diagnostic(Diagnostic.Severity.WARNING, "norlabex.output_full"),
                new Diagnostic(Diagnostic.Severity.STATUS, "norlabex.no_input"),
                new Diagnostic(Diagnostic.Severity.INFO, "norlabex.no_obvious_problem"))));
        // Text starts at x 19 with the title at y 15, and each finding sits 11 below the one
        // before (30, 41, 52, 63). subList(2, 7) skips the two records drawn before the text.
        assertEquals(List.of(
                new GuiGraphics.Text("Diagnosis: Unknown block", 19, 15, 0x59E8C2),
                new GuiGraphics.Text("✖ No energy.", 19, 30, 0xFF7777),
                new GuiGraphics.Text("⚠ Output slot is full.", 19, 41, 0xFFE078),
                new GuiGraphics.Text("• Waiting for input.", 19, 52, 0x82C8FF),
                new GuiGraphics.Text("✓ No obvious problem found.", 19, 63, 0x8BE89A)),
                render(427).subList(2, 7));
    }

    @Test
    void longFindingWrapsAndThePanelGrowsElevenALine() {
        show(Diagnostic.Severity.ERROR, "norlabex.no_energy");
        // At width 124 this short finding fits on one line, which gives the baseline for the
        // height comparison.
        List<Record> oneLineFinding = render(124);
        show(Diagnostic.Severity.INFO, "norlabex.not_supported");
        List<Record> wrapped = render(124);
        // At width 124 both the title and the finding break between words, and only the first line
        // of the finding carries the icon.
        assertEquals(List.of("Diagnosis:", "Unknown block", "✓ This block", "is not", "supported."),
                wrapped.stream().skip(2).map(text -> ((GuiGraphics.Text) text).text()).toList());
        // The extra records are all text lines, so each adds 11 to the height. Here the finding
        // takes three lines instead of one: that is 2 more records and 22 more height.
        assertEquals(11 * (wrapped.size() - oneLineFinding.size()), height(wrapped) - height(oneLineFinding));
    }

    /**
     * Casts the first record to the panel Fill, and fails with a ClassCastException if the panel
     * is not drawn first.
     */
    private static int height(List<Record> drawn) {
        GuiGraphics.Fill panel = (GuiGraphics.Fill) drawn.get(0);
        return panel.maxY() - panel.minY();
    }
}
