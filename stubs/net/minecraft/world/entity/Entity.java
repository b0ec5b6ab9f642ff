// Stand-in for Minecraft's Entity: type, level, block position, motion and UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public final EntityType type;
    public Level level;
    public BlockPos pos;
    public Vec3 motion = new Vec3(0, 0, 0);
    public UUID uuid = UUID.randomUUID();

    public Entity(EntityType type, Level level, BlockPos pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
    }

    // blockPosition
    public BlockPos m_20183_() { return pos; }
    // getDeltaMovement
    public Vec3 m_20184_() { return motion; }
    // level
    public Level m_9236_() { return level; }
    // getUUID
    public UUID m_20148_() { return uuid; }
    // getStringUUID
    public String m_20149_() { return uuid.toString(); }
    // getType
    public EntityType m_6095_() { return type; }
    // isInWaterOrRain
    public boolean m_20070_() {
        // Any rain in the level counts here, while Minecraft needs rain at the entity's own
        // position.
        return level.raining || level.m_8055_(pos).m_60734_().m_7705_().equals("block.minecraft.water");
    }
}
