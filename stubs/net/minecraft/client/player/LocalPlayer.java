// Stand-in for Minecraft's LocalPlayer: the client's copy of the player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(Player from) {
        super(from.level, from.name);
        uuid = from.uuid;
        pos = from.pos;
        motion = from.motion;
        health = from.health;
        gameMode = from.gameMode;
    }
}
