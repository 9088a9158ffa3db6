// Stand-in for Epic Fight's StaticAnimation: an animation bound to its accessor and armature.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class StaticAnimation extends DynamicAnimation {
    protected final float transitionTime;
    protected final boolean isRepeat;
    protected final AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor;
    protected final AssetAccessor<? extends Armature> armature;

    public StaticAnimation(float transitionTime, boolean isRepeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this.transitionTime = transitionTime;
        this.isRepeat = isRepeat;
        this.accessor = accessor;
        this.armature = armature;
    }

    public <V> StaticAnimation addProperty(AnimationProperty.StaticAnimationProperty<V> property, V value) {
        this.properties.put(property, value);
        return this;
    }

    public int getId() {
        return this.accessor.id();
    }
}
