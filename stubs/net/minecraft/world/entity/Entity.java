/* Stand-in for Minecraft's net.minecraft.world.entity.Entity: an entity with a UUID and a name. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Entity {
    private final UUID uuid;
    private final String name;

    public Entity(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public boolean hasPermissions(int level) {
        return false;
    }
}
