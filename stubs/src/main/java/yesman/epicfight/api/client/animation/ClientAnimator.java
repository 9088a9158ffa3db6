// Stand-in for Epic Fight's ClientAnimator: the client-side animator, finds the player of a given animation.
package yesman.epicfight.api.client.animation;

import java.util.Optional;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class ClientAnimator extends Animator {
    public Optional<AnimationPlayer> getPlayer(AssetAccessor<? extends DynamicAnimation> animation) {
        return animation != null && this.player.getRealAnimation() == animation ? Optional.of(this.player) : Optional.empty();
    }
}
