// Stand-in for Minecraft's Player: game mode, team name, chat, and death with respawn at 0 64 0.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class Player extends LivingEntity {
    public static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    public final String name;
    public String gameMode = "survival";

    public Player(Level level, String name) {
        super(new EntityType(MobCategory.MISC), level, SPAWN);
        this.name = name;
    }

    // isCreative
    public boolean m_7500_() { return gameMode.equals("creative"); }
    // isSpectator
    public boolean m_5833_() { return gameMode.equals("spectator"); }
    // getScoreboard
    public Scoreboard m_36329_() { return level.scoreboard; }
    // getScoreboardName
    public String m_6302_() { return name; }
    // sendSystemMessage
    public void m_213846_(Component message) { System.out.println("[chat] " + message.getString()); }

    // kill: the player dies and respawns at once
    public void m_6074_() {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        System.out.println(name + " died");
        // Respawning at once at a fixed spot belongs to this stub only. Minecraft leaves the
        // player dead until respawn, then places them at their spawn point.
        health = m_21233_();
        effects.clear();
        pos = SPAWN;
    }
}
