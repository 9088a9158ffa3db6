// Stand-in for Epic Fight's AbstractClientPlayerPatch: a client player patch, drawn by Epic Fight while in Epic Fight mode.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.AbstractClientPlayer;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AbstractClientPlayerPatch<T extends AbstractClientPlayer> extends PlayerPatch<T> {
    public AbstractClientPlayerPatch(T original) {
        super(original);
    }

    @Override
    public boolean overrideRender() {
        return this.isEpicFightMode();
    }
}
