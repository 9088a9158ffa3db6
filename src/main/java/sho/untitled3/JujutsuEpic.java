package sho.untitled3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import sho.untitled3.client.EpicFightRenderHook;
import sho.untitled3.network.JujutsuEpicNetwork;

/**
 * The mod's entry point: registers the network and, on the client, the Epic Fight render hook.
 */
@Mod("jujutsuepic")
public final class JujutsuEpic {
    public JujutsuEpic() {
        JujutsuEpicNetwork.register();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            EpicFightRenderHook.register();
        }
    }
}
