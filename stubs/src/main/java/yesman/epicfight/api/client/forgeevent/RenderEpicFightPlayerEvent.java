// Stand-in for Epic Fight's RenderEpicFightPlayerEvent: asks whether a player is drawn by Epic Fight.
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class RenderEpicFightPlayerEvent extends Event {
    private final PlayerPatch<?> playerpatch;
    private boolean shouldRender;

    public RenderEpicFightPlayerEvent(PlayerPatch<?> playerpatch, boolean shouldRender) {
        this.playerpatch = playerpatch;
        this.shouldRender = shouldRender;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return this.playerpatch;
    }

    public boolean getShouldRender() {
        return this.shouldRender;
    }

    public void setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
    }
}
