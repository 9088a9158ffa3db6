// Stand-in for JujutsuCraft's PlayAnimationProcedure: on the client a player (on its layer) or an NPC (as its Gecko animation) plays the animation its animation_1 attribute names.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.entity.JujutsuNpcEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayAnimationProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (world != null && world.m_5776_() && entity instanceof JujutsuNpcEntity npc)
            npc.setAnimation("animation_" + (int) npc.m_21051_(
                    ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "animation_1"))).m_22135_());
        if (world == null || !world.m_5776_() || !(entity instanceof Player player))
            return;
        AttributeInstance animation = player.m_21051_(
                ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "animation_1")));
        if (animation != null && animation.m_22135_() != 0)
            SetupAnimationsProcedure.play(player, SetupAnimationsProcedure.LAYER, "animation_" + (int) animation.m_22135_(), true);
    }
}
