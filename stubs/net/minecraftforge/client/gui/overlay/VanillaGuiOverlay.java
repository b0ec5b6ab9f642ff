// Stand-in for Forge's VanillaGuiOverlay: the game's own HUD layers, drawn in this order each frame.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    CROSSHAIR, HOTBAR, PLAYER_HEALTH, CHAT_PANEL;

    private final NamedGuiOverlay type = new NamedGuiOverlay();

    public NamedGuiOverlay type() { return type; }
}
