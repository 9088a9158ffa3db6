// Stand-in for Epic Fight's CapabilityItem: the combo motions of a held item.
package yesman.epicfight.world.capabilities.item;

import java.util.List;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(List.of(), null, false);

    private final List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> autoAttackMotion;
    private final List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> mountAttackMotion;
    private final boolean availableOnHorse;

    public CapabilityItem(List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> autoAttackMotion,
            List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> mountAttackMotion, boolean availableOnHorse) {
        this.autoAttackMotion = autoAttackMotion;
        this.mountAttackMotion = mountAttackMotion;
        this.availableOnHorse = availableOnHorse;
    }

    /**
     * Returns the same list whatever the player; Epic Fight chooses it by the player's style and
     * hand.
     */
    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        return this.autoAttackMotion;
    }

    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getMountAttackMotion() {
        return this.mountAttackMotion;
    }

    public boolean availableOnHorse() {
        return this.availableOnHorse;
    }
}
