/* Stand-in for Minecraft's net.minecraft.server.MinecraftServer: an integrated or dedicated server running in a folder, with its player list. */
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Path serverDirectory;
    private final boolean dedicated;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path serverDirectory, boolean dedicated) {
        this.serverDirectory = serverDirectory;
        this.dedicated = dedicated;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
