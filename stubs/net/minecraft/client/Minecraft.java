// Stand-in for Minecraft's client: the fields the mod reads, which the game would keep up to date.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The open screen, if any; the game's screens are not part of the stand-in. */
    public Object screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public Player player;
    public HitResult hitResult;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static final class Options {
        public boolean hideGui;
    }
}
