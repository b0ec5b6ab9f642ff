// Stand-in for Minecraft's KeyMapping: a named key that the launcher presses and releases.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean isDown;

    /**
     * keyCode and category are ignored, unlike Minecraft, which keeps them as the default key and
     * group.
     */
    public KeyMapping(String name, int keyCode, String category) { this.name = name; }

    public String getName() { return name; }
    public void setDown(boolean isDown) { this.isDown = isDown; }
    // isDown
    public boolean m_90857_() { return isDown; }
}
