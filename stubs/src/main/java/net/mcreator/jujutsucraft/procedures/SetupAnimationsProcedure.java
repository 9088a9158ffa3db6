// Stand-in for JujutsuCraft's SetupAnimationsProcedure: plays a named animation on the player's playerAnimator layer.
package net.mcreator.jujutsucraft.procedures;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class SetupAnimationsProcedure {
    public static final ResourceLocation LAYER = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "player_animation");

    public static void setAnimationClientside(Player player, String anim, boolean override) {
        play(player, LAYER, anim, override);
    }

    @SuppressWarnings("unchecked")
    public static void play(Player player, ResourceLocation layerId, String anim, boolean override) {
        if (!(player instanceof AbstractClientPlayer clientPlayer))
            return;
        if (PlayerAnimationAccess.getPlayerAssociatedData(clientPlayer).get(layerId) instanceof ModifierLayer<?> layer
                && (override || !layer.isActive()))
            ((ModifierLayer<IAnimation>) layer).setAnimation(new NamedAnimation(anim));
    }

    public record NamedAnimation(String name) implements IAnimation {
        @Override
        public boolean isActive() {
            return true;
        }
    }

    public static class JujutsucraftModAnimationMessage {
        String animation;

        public JujutsucraftModAnimationMessage(String animation) {
            this.animation = animation;
        }
    }
}
