// Stand-in for Minecraft's font: every character advances a fixed width, and split wraps at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Wraps the plain getString text, so styles are dropped, which Minecraft's split keeps on each
 * line.
 */
public class Font {
    private static final int ADVANCE = 6;

    public List<FormattedCharSequence> split(Component text, int width) {
        int maxChars = Math.max(1, width / ADVANCE);
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && line.length() + 1 + word.length() > maxChars) {
                lines.add(new FormattedCharSequence(line));
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
