// Stand-in for Minecraft's Level: players, placed blocks, game rules, game time and rain.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

/**
 * Concrete here, with plain public fields; Minecraft's Level is abstract.
 */
public class Level {
    private static final BlockState AIR = new BlockState(new Block("block.minecraft.air"));
    public final List<Player> players = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final GameRules gameRules = new GameRules();
    public final Scoreboard scoreboard;
    public long gameTime;
    public boolean raining;

    public Level(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    // getBlockState
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    // players
    public List<Player> m_6907_() { return players; }
    // getGameRules
    public GameRules m_46469_() { return gameRules; }
    // getGameTime
    public long m_46467_() { return gameTime; }
    // isClientSide
    public boolean m_5776_() { return false; }
}
