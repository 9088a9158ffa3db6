// Stand-in for playerAnimator's PlayerAnimationAccess: each client player's layers by id, made by the registered factories on first access.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA =
            Collections.synchronizedMap(new WeakHashMap<>());

    private PlayerAnimationAccess() {
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        // Layers are built by the factories on first lookup here; playerAnimator runs them when
        // the client player is created.
        return DATA.computeIfAbsent(player, p -> {
            PlayerAssociatedAnimationData data = new PlayerAssociatedAnimationData();
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepareAnimations(p, data);
            return data;
        });
    }

    public static class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        public IAnimation get(ResourceLocation id) {
            return layers.get(id);
        }

        public void set(ResourceLocation id, IAnimation animation) {
            layers.put(id, animation);
        }
    }
}
