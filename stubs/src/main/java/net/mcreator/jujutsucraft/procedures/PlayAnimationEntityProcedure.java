// Stand-in for JujutsuCraft's PlayAnimationEntityProcedure: start_animation damage makes the entity play its animation.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraft")
public class PlayAnimationEntityProcedure {
    private static final ResourceKey<DamageType> START_ANIMATION = ResourceKey.m_135785_(
            Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "start_animation"));

    @SubscribeEvent
    public static void onEntityAttacked(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity != null && event.getSource().m_276093_(START_ANIMATION))
            PlayAnimationProcedure.execute(entity.m_9236_(), entity);
    }
}
