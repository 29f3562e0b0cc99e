/* Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: the server's end of a player's connection. */
package net.minecraft.server.network;

import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public class ServerGamePacketListenerImpl implements ICommonPacketListener {
}
