// Stand-in for Epic Fight's AnimationProperty: typed keys of animation properties.
package yesman.epicfight.api.animation.property;

import com.mojang.datafixers.util.Pair;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationProperty<T> {
    public static class StaticAnimationProperty<T> extends AnimationProperty<T> {
        public static final StaticAnimationProperty<PlaybackTimeModifier> ELAPSED_TIME_MODIFIER = new StaticAnimationProperty<>();
    }

    @FunctionalInterface
    public interface PlaybackTimeModifier {
        Pair<Float, Float> modify(DynamicAnimation self, LivingEntityPatch<?> entitypatch, float speed, float prevElapsedTime, float elapsedTime);
    }
}
