// Stand-in for Epic Fight's AnimatedAttackGoal: a mob attacks through animations while its patch has a target.
package yesman.epicfight.world.entity.ai.goal;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class AnimatedAttackGoal {
    protected MobPatch<?> mobpatch;

    public AnimatedAttackGoal(MobPatch<?> mobpatch) {
        this.mobpatch = mobpatch;
    }

    public boolean m_8036_() {
        return this.mobpatch != null && this.mobpatch.getTarget() != null;
    }
}
