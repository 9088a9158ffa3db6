// Stand-in for GeckoLib's AnimationProcessor: queues the named animations it knows, printing the missing ones.
package software.bernie.geckolib.core.animation;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Set<String> animations;

    public AnimationProcessor(Set<String> animations) {
        this.animations = animations;
    }

    public Queue<String> buildAnimationQueue(T animatable, List<String> names) {
        Queue<String> queue = new ArrayDeque<>();
        for (String name : names) {
            if (animations.contains(name)) {
                queue.add(name);
            } else {
                // Goes to standard output; GeckoLib logs this through its logger instead.
                System.out.println("Unable to find animation: " + name + " for " + animatable.getClass().getSimpleName());
            }
        }
        return queue;
    }
}
