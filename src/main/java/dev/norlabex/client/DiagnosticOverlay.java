/*
 * Holds the latest diagnosis on the client and draws it as a wrapped text panel at the top-left of
 * the HUD until an eight-second deadline passes. show stores a response and restarts the deadline,
 * clear drops it, and render expires, lays out and paints it after each GUI render. Both fields
 * are static and shared, so each show replaces whatever was on screen.
 */
package dev.norlabex.client;

import dev.norlabex.diagnostic.Diagnostic;
import dev.norlabex.net.DiagnoseResponse;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Client-side overlay that shows the latest diagnosis for a few seconds. */
public final class DiagnosticOverlay {
    private static final long DISPLAY_MILLIS = 8000L;
    private static DiagnoseResponse current;
    private static long expiresAt;

    private DiagnosticOverlay() {
    }

    public static void show(DiagnoseResponse response) {
        current = response;
        expiresAt = System.currentTimeMillis() + DISPLAY_MILLIS;
    }

    public static void clear() {
        current = null;
    }

    public static void render(RenderGuiEvent.Post event) {
        if (current == null) {
            return;
        }
        // Expiry is checked lazily on each render, so the response is discarded on the first frame
        // at or after the deadline.
        if (System.currentTimeMillis() >= expiresAt) {
            current = null;
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Drawing is skipped while a screen is open or the HUD is hidden, but the deadline keeps
        // running.
        if (minecraft.screen != null || minecraft.options.hideGui) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = minecraft.font;
        // Width is capped at 320 and leaves 24 pixels of the GUI free; e.g. a GUI 200 wide gives
        // 176, while one 110 wide gives 86 and nothing is drawn.
        int width = Math.min(320, graphics.guiWidth() - 24);
        if (width < 100) {
            return;
        }
        List<Line> lines = new ArrayList<>();
        Component title = Component.translatable("norlabex.title",
                Component.translatable(current.titleKey()));
        // Wrap width is width minus 22 because text starts 11 pixels inside the panel, leaving 11
        // spare on the right.
        addWrapped(lines, font, title, width - 22, 0x59E8C2);

        for (Diagnostic finding : current.findings()) {
            String icon = switch (finding.severity()) {
                case ERROR -> "✖ ";
                case WARNING -> "⚠ ";
                case STATUS -> "• ";
                case INFO -> "✓ ";
            };
            int color = switch (finding.severity()) {
                case ERROR -> 0xFF7777;
                case WARNING -> 0xFFE078;
                case STATUS -> 0x82C8FF;
                case INFO -> 0x8BE89A;
            };
            addWrapped(lines, font, Component.literal(icon).append(finding.message()), width - 22, color);
        }

        int x = 8;
        int y = 8;
        // Height allows 11 pixels per wrapped line plus padding and the title gap; e.g. three
        // lines give 14 + 33 + 5 = 52.
        int height = 14 + lines.size() * 11 + 5;
        graphics.fill(x, y, x + width, y + height, 0xD0181B21);
        graphics.fill(x, y, x + 3, y + height, 0xFF48CFA9);
        int textY = y + 7;
        for (int i = 0; i < lines.size(); i++) {
            // A 4-pixel gap goes before the second wrapped line, which separates the title from
            // the findings when the title fits on one line.
            if (i == 1) {
                textY += 4;
            }
            Line line = lines.get(i);
            graphics.drawString(font, line.text(), x + 11, textY, line.color(), false);
            textY += 11;
        }
    }

    /**
     * Splits the component by the font's pixel metrics and appends every row with the same color.
     */
    private static void addWrapped(List<Line> lines, Font font, Component text, int width, int color) {
        for (FormattedCharSequence part : font.split(text, width)) {
            lines.add(new Line(part, color));
        }
    }

    private record Line(FormattedCharSequence text, int color) {
    }
}
