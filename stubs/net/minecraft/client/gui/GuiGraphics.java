// Stand-in for Minecraft's GuiGraphics: prints each drawn string with its place and colour.
package net.minecraft.client.gui;

public class GuiGraphics {
    // drawString
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        System.out.printf("draw \"%s\" at %d,%d #%06X%n", text, x, y, color);
        return x + font.m_92895_(text);
    }
}
