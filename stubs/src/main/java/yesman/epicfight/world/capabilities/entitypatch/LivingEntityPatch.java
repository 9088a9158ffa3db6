// Stand-in for Epic Fight's LivingEntityPatch: the Epic Fight state of a living entity (animator, armature, held item capabilities).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class LivingEntityPatch<T extends LivingEntity> {
    protected final T original;
    protected final Armature armature = Armatures.newBiped();
    protected Animator animator;

    public LivingEntityPatch(T original) {
        this.original = original;
        // Registers itself on construction, so any patch built here is what getEntityPatch later
        // returns for that entity.
        EpicFightCapabilities.attach(original, this);
    }

    public T getOriginal() {
        return this.original;
    }

    public Animator getAnimator() {
        if (this.animator == null) {
            this.animator = this.original.m_9236_() != null && this.original.m_9236_().m_5776_() ? new ClientAnimator() : new Animator();
        }
        return this.animator;
    }

    public Armature getArmature() {
        return this.armature;
    }

    public void playAnimationInClientSide(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        this.getAnimator().playAnimation(animation, transitionTime);
    }

    public void stopPlaying(AssetAccessor<? extends StaticAnimation> animation) {
        this.getAnimator().stopPlaying(animation);
    }

    /**
     * Empty body: no living motion is ever set, unlike Epic Fight, which picks the entity's motion
     * here.
     */
    public void updateMotion(boolean considerInaction) {
    }

    public boolean overrideRender() {
        return true;
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return EpicFightCapabilities.getItemStackCapability(hand == InteractionHand.MAIN_HAND ? this.original.m_21205_() : this.original.m_21206_());
    }

    public boolean isOffhandItemValid() {
        return this.getHoldingItemCapability(InteractionHand.OFF_HAND) != CapabilityItem.EMPTY;
    }
}
