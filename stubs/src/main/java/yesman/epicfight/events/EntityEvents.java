// Stand-in for Epic Fight's EntityEvents: on Forge's bus, Epic Fight takes over the hits on patched entities.
package yesman.epicfight.events;

import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mod.EventBusSubscriber(modid = "epicfight")
public class EntityEvents {
    @SubscribeEvent
    public static void attackEvent(LivingAttackEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch == null) {
            return;
        }
        if (event.getSource() == null) {
            event.setCanceled(true);
            return;
        }
        event.setCanceled(true);
    }
}
