// Stand-in for Forge's NamedGuiOverlay: one layer of the HUD.
package net.minecraftforge.client.gui.overlay;

public final class NamedGuiOverlay {
}
