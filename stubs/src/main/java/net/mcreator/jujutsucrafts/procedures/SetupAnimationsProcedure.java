// Stand-in for the JujutsuCraft addon's SetupAnimationsProcedure: plays a named animation on the addon's playerAnimator layer.
package net.mcreator.jujutsucrafts.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class SetupAnimationsProcedure {
    public static final ResourceLocation LAYER = ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "player_animation");

    public static void setAnimationClientside(Player player, String anim, boolean override) {
        net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure.play(player, LAYER, anim, override);
    }
}
