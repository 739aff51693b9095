// Stand-in for Minecraft's GUI renderer: it draws nothing and records each fill and string.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<Record> drawn = new ArrayList<>();
    private final int guiWidth;

    public GuiGraphics(int guiWidth) {
        this.guiWidth = guiWidth;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(new Fill(minX, minY, maxX, maxY, color));
    }

    /**
     * This ignores the font and the shadow flag and returns nothing, while Minecraft's drawString
     * returns the text's end x.
     */
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Text(text.text(), x, y, color));
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }
}
