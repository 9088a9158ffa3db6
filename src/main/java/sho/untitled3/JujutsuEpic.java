package sho.untitled3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLEnvironment;

import sho.untitled3.client.EpicFightRenderHook;
import sho.untitled3.compat.EpicFightTargetGuideAutoOff;
import sho.untitled3.network.JujutsuEpicNetwork;

/**
 * The mod's entry point: registers the network and, on the client, the Epic Fight render hook and
 * the target guide switch on Epic Fight's own mod bus, where Forge posts Epic Fight's config events.
 */
@Mod("jujutsuepic")
public final class JujutsuEpic {
    public JujutsuEpic() {
        JujutsuEpicNetwork.register();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            EpicFightRenderHook.register();
            ModList.get().getModContainerById("epicfight").ifPresent(container -> ((FMLModContainer) container).getEventBus()
                    .addListener(EventPriority.LOWEST, false, ModConfigEvent.class, EpicFightTargetGuideAutoOff::afterEpicFightClientConfig));
        }
    }
}
