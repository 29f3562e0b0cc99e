/* Stand-in for Minecraft's net.minecraft.client.MouseHandler: the cursor position in window pixels, set by the stand-in host. */
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }
}
