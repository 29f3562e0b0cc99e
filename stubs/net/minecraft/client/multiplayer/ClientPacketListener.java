/* Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: the client's end of its connection to the server. */
package net.minecraft.client.multiplayer;

import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public class ClientPacketListener implements ICommonPacketListener {
}
