/* Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item id and a count, whose text is "<count> <namespace:id>" as the game's is. */
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item.contains(":") ? item : "minecraft:" + item;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0 || item.equals("minecraft:air");
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
