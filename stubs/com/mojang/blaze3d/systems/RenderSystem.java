// Stand-in for Minecraft's RenderSystem: there is nothing to draw with, so it does nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {}
}
