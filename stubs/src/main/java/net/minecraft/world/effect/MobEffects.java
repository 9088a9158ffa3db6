// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names (slowness).
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect();

    private MobEffects() {
    }
}
