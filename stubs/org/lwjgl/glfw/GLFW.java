/* Stand-in for LWJGL's org.lwjgl.glfw.GLFW: the polling calls answer from the stand-in game window's key and mouse-button state; no gamepad is attached. */
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;

/**
 * Unlike LWJGL, which queries native GLFW, both polls here read the current Minecraft window's
 * state, and any other handle reads as released.
 */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_DOWN = 264;
    public static final int GLFW_KEY_UP = 265;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;

    private static Window window(long handle) {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.getWindow().getWindow() == handle ? mc.getWindow() : null;
    }

    public static int glfwGetKey(long handle, int key) {
        Window w = window(handle);
        return w != null && w.isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long handle, int button) {
        Window w = window(handle);
        return w != null && w.isMouseButtonDown(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
