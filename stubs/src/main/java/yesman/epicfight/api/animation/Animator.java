// Stand-in for Epic Fight's Animator: plays one animation at a time on a patch.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class Animator {
    protected final AnimationPlayer player = new AnimationPlayer();

    public void playAnimation(AssetAccessor<? extends DynamicAnimation> animation, float transitionTime) {
        // transitionTime is ignored; Epic Fight blends into the new animation over it.
        this.player.realAnimation = animation;
    }

    public void stopPlaying(AssetAccessor<? extends DynamicAnimation> animation) {
        if (this.player.realAnimation == animation) {
            this.player.realAnimation = null;
        }
    }

    public AnimationPlayer getPlayerFor(AssetAccessor<? extends DynamicAnimation> animation) {
        return this.player;
    }
}
