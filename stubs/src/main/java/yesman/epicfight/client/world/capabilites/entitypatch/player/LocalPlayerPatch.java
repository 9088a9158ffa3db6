// Stand-in for Epic Fight's LocalPlayerPatch: the patch of the local player.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerPatch extends AbstractClientPlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) {
        super(original);
    }

    @Override
    public boolean overrideRender() {
        return super.overrideRender();
    }
}
