// Stand-in for Minecraft's PlayerTeam: a named team.
package net.minecraft.world.scores;

public record PlayerTeam(String m_5758_) {}
