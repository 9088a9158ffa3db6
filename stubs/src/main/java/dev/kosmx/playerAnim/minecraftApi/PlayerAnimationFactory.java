// Stand-in for playerAnimator's PlayerAnimationFactory: makes a player's layer; FactoryHolder keeps the registered ones.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invokeFactory(AbstractClientPlayer player);

    class FactoryHolder {
        private final List<Entry> factories = new ArrayList<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.add(new Entry(id, priority, factory));
        }

        public int size() {
            return factories.size();
        }

        /**
         * priority is stored but never read here; playerAnimator uses it to place each layer in
         * the player's animation stack.
         */
        void prepareAnimations(AbstractClientPlayer player, PlayerAnimationAccess.PlayerAssociatedAnimationData data) {
            for (Entry entry : factories) {
                IAnimation animation = entry.factory().invokeFactory(player);
                if (animation != null) {
                    data.set(entry.id(), animation);
                }
            }
        }

        private record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
        }
    }
}
