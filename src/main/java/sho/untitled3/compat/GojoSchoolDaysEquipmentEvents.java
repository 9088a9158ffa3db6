/*
 * Listens on the Forge bus for entities joining a level and hands living entities of the Gojo
 * school-days type to GojoSchoolDaysEquipment.fillEmptyArmorSlots. The event can fire more than
 * once for the same entity, but each run only touches empty slots.
 */
package sho.untitled3.compat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 고죠 중학생 엔티티가 서버 월드에 들어올 때 빈 장비를 채운다.
 */
@Mod.EventBusSubscriber(modid = "jujutsuepic", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GojoSchoolDaysEquipmentEvents {
    private GojoSchoolDaysEquipmentEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        // The type id is compared before the instanceof check, so entities of every other type are
        // rejected after one registry lookup.
        if (!GojoSchoolDaysEquipment.ENTITY_TYPE_ID.equals(ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_()))) {
            return;
        }
        if (event.getEntity() instanceof LivingEntity living) {
            GojoSchoolDaysEquipment.fillEmptyArmorSlots(living);
        }
    }
}
