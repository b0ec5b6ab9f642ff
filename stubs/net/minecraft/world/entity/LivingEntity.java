// Stand-in for Minecraft's LivingEntity: health and effects.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    /**
     * Maximum health is fixed at 20 here, unlike Minecraft, where it comes from the entity's
     * attributes.
     */
    public float health = 20.0f;
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(EntityType type, Level level, BlockPos pos) { super(type, level, pos); }

    // getHealth
    public float m_21223_() { return health; }
    // getMaxHealth
    public float m_21233_() { return 20.0f; }
    // heal
    public void m_5634_(float amount) { health = Math.min(health + amount, m_21233_()); }
    // addEffect
    public boolean m_7292_(MobEffectInstance effect) { return effects.put(effect.effect(), effect) == null; }
    // removeEffect
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
}
