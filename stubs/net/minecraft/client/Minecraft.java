// Stand-in for Minecraft's client: its player, font and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window();

    // getInstance
    public static Minecraft m_91087_() { return INSTANCE; }
    // getWindow
    public Window m_91268_() { return window; }
}
