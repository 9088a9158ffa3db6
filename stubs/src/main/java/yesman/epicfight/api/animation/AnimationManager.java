// Stand-in for Epic Fight's AnimationManager: registers animation accessors by id and name; clips load from assets/<ns>/animmodels/animations/<path>.json.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    private static final Map<Integer, AnimationAccessor<? extends StaticAnimation>> BY_ID = new LinkedHashMap<>();

    public static synchronized AnimationAccessor<? extends StaticAnimation> byId(int id) {
        return BY_ID.get(id);
    }

    public static synchronized Collection<AnimationAccessor<? extends StaticAnimation>> registered() {
        return new ArrayList<>(BY_ID.values());
    }

    public static final class AnimationAccessor<A extends DynamicAnimation> implements AssetAccessor<A> {
        private final ResourceLocation registryName;
        private final int id;
        private final Function<AnimationAccessor<A>, A> factory;
        private A animation;

        AnimationAccessor(ResourceLocation registryName, int id, Function<AnimationAccessor<A>, A> factory) {
            this.registryName = registryName;
            this.id = id;
            this.factory = factory;
        }

        @Override
        public synchronized A get() {
            if (this.animation == null) {
                String clip = "assets/" + this.registryName.m_135827_() + "/animmodels/animations/" + this.registryName.m_135815_() + ".json";
                // A missing clip file makes get() return null without running the factory, so each
                // later call checks again.
                if (AnimationManager.class.getClassLoader().getResource(clip) == null) {
                    return null;
                }
                this.animation = this.factory.apply(this);
            }
            return this.animation;
        }

        @Override
        public ResourceLocation registryName() {
            return this.registryName;
        }

        public int id() {
            return this.id;
        }
    }

    public static class AnimationBuilder {
        private final String modid;

        public AnimationBuilder(String modid) {
            this.modid = modid;
        }

        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            synchronized (AnimationManager.class) {
                AnimationAccessor<A> accessor = new AnimationAccessor<>(ResourceLocation.fromNamespaceAndPath(this.modid, path), BY_ID.size() + 1, factory);
                BY_ID.put(accessor.id(), accessor);
                return accessor;
            }
        }
    }

    public static class AnimationRegistryEvent extends Event {
        public AnimationRegistryEvent() {
        }

        public void newBuilder(String modid, Consumer<AnimationBuilder> task) {
            task.accept(new AnimationBuilder(modid));
        }
    }
}
