// Stand-in for JujutsuCraft's PlayAnimationProcedure: on the client a player (on its layer) or an NPC (as its Gecko animation) plays the animation its animation_1 attribute names.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.entity.JujutsuNpcEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayAnimationProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (world == null || !world.m_5776_() || !(entity instanceof LivingEntity living))
            return;
        AttributeInstance animation = living.m_21051_(
                ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "animation_1")));
        String name = "animation_" + (int) animation.m_22135_();
        if (living instanceof JujutsuNpcEntity npc)
            npc.setAnimation(name);
        else if (living instanceof Player player && animation.m_22135_() != 0)
            SetupAnimationsProcedure.play(player, SetupAnimationsProcedure.LAYER, name, true);
    }
}
