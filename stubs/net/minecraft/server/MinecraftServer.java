// Stand-in for Minecraft's integrated server: one level, its scoreboard and the command dispatcher.
package net.minecraft.server;

import java.io.File;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    public final Scoreboard scoreboard = new Scoreboard();
    public final ServerLevel level = new ServerLevel(scoreboard);
    private final Commands commands = new Commands();

    // getServerDirectory
    public File m_6237_() { return new File("."); }
    // getCommands
    public Commands m_129892_() { return commands; }
    // getAllLevels
    public Iterable<ServerLevel> m_129785_() { return List.of(level); }
    // getScoreboard
    public Scoreboard m_129896_() { return scoreboard; }
}
