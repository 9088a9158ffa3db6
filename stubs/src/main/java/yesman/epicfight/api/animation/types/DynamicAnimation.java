// Stand-in for Epic Fight's DynamicAnimation: an animation holding its properties.
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import yesman.epicfight.api.animation.property.AnimationProperty;

public abstract class DynamicAnimation {
    protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(AnimationProperty<V> property) {
        return Optional.ofNullable((V) this.properties.get(property));
    }
}
