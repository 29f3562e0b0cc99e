/* Stand-in for Mojang's com.mojang.blaze3d.platform.Window: a window of a fixed size and GUI scale with no screen behind it; its framebuffer matches the window unless the stand-in host sets a high-density display; the host sets its key and mouse-button state, which the GLFW stand-in reads. */
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final long handle = 1L;
    private final int width;
    private final int height;
    private final int guiScale;
    private int pixelRatio = 1;
    private final Set<Integer> keysDown = new HashSet<>();
    private final Set<Integer> buttonsDown = new HashSet<>();

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** Stand-in host hook: RATIO framebuffer pixels a window pixel, as on a high-density display, with the GUI scale following, so the scaled size stays. */
    public void setPixelRatio(int ratio) {
        pixelRatio = ratio;
    }

    public long getWindow() {
        return handle;
    }

    public int getWidth() {
        return width * pixelRatio;
    }

    public int getHeight() {
        return height * pixelRatio;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }

    public void setKey(int key, boolean down) {
        if (down) keysDown.add(key);
        else keysDown.remove(key);
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    public void setMouseButton(int button, boolean down) {
        if (down) buttonsDown.add(button);
        else buttonsDown.remove(button);
    }

    public boolean isMouseButtonDown(int button) {
        return buttonsDown.contains(button);
    }
}
