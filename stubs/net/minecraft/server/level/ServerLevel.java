// Stand-in for Minecraft's ServerLevel: the server's one level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    public ServerLevel(Scoreboard scoreboard) { super(scoreboard); }
}
