/* Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player, with the permission level the server sent. */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(String name, UUID uuid, int permissionLevel) {
        super(name, uuid, permissionLevel);
    }
}
