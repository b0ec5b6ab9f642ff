// Stand-in for Minecraft's MobEffect: a named effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {}
