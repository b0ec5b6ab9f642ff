// Stand-in for Minecraft's GameRenderer: the shader the HUD asks for.
package net.minecraft.client.renderer;

public class GameRenderer {
    // getPositionTexShader
    public static ShaderInstance m_172817_() { return null; }
}
