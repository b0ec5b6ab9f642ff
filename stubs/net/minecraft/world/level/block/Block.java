// Stand-in for Minecraft's Block: known by its description id.
package net.minecraft.world.level.block;

public record Block(String m_7705_) {}
