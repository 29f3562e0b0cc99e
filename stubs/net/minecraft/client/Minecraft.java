/* Stand-in for Minecraft's net.minecraft.client.Minecraft: the client's player, connection, open screen, font, mouse, window, sounds and chat; the stand-in host makes the one instance and drives it. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Gui gui = new Gui();
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private boolean singleplayerServer;
    private ClientPacketListener connection;

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer;
    }

    /** Set by the stand-in host when the client plays on its own integrated server. */
    public void setSingleplayerServer(boolean singleplayerServer) {
        this.singleplayerServer = singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Set by the stand-in host when the client joins or leaves a server. */
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
