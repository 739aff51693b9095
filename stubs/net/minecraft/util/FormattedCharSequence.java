// Stand-in for Minecraft's drawable line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
