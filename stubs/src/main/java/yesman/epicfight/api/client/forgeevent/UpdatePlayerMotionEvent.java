// Stand-in for Epic Fight's UpdatePlayerMotionEvent: the motion chosen for a player, changeable by listeners.
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class UpdatePlayerMotionEvent extends Event {
    private final PlayerPatch<?> playerpatch;
    private LivingMotions motion;

    public UpdatePlayerMotionEvent(PlayerPatch<?> playerpatch, LivingMotions motion) {
        this.playerpatch = playerpatch;
        this.motion = motion;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return this.playerpatch;
    }

    public LivingMotions getMotion() {
        return this.motion;
    }

    public void setMotion(LivingMotions motion) {
        this.motion = motion;
    }

    public static class CompositeLayer extends UpdatePlayerMotionEvent {
        public CompositeLayer(PlayerPatch<?> playerpatch, LivingMotions motion) {
            super(playerpatch, motion);
        }
    }
}
