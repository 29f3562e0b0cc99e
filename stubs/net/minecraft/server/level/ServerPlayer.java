/* Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player on the server, with its operator level. */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    /**
     * Level is fixed here; the game asks the server at every check.
     */
    public ServerPlayer(MinecraftServer server, String name, UUID uuid, int permissionLevel) {
        super(name, uuid, permissionLevel);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
