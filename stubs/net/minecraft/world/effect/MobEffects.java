// Stand-in for Minecraft's MobEffects: the one effect the mod gives.
package net.minecraft.world.effect;

public class MobEffects {
    // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19597_ = new MobEffect("slowness");
}
