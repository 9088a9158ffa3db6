// Stand-in for Epic Fight's MobPatch: the patch of a mob, with the target it attacks.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

public class MobPatch<T extends LivingEntity> extends LivingEntityPatch<T> {
    protected LivingEntity target;

    public MobPatch(T original) {
        super(original);
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
