// Stand-in for Epic Fight's AnimationPlayer: holds the animation that is playing.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationPlayer {
    AssetAccessor<? extends DynamicAnimation> realAnimation;

    public AssetAccessor<? extends DynamicAnimation> getRealAnimation() {
        return this.realAnimation;
    }
}
