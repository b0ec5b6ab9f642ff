// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Concrete here; Minecraft's Mob is abstract.
 */
public class Mob extends LivingEntity {
    public Mob(EntityType type, Level level, BlockPos pos) { super(type, level, pos); }
}
