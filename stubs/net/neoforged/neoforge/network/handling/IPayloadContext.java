// Stand-in for NeoForge's context handed to a payload handler.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player of the connection on the server, the client's player on the client. */
    Player player();

    /** Runs the work on the game thread; the stand-in has one thread, so it runs at once. */
    void enqueueWork(Runnable work);
}
