/* Stand-in for Minecraft's net.minecraft.world.entity.player.Player: a player whose permission level decides hasPermissions, as the game's operator levels do. */
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    private final int permissionLevel;

    public Player(String name, UUID uuid, int permissionLevel) {
        super(name, uuid);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }
}
