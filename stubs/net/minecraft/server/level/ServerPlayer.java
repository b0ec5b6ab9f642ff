// Stand-in for Minecraft's ServerPlayer: the server's player, with its permission level.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel = 4;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
}
