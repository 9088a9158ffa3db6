// Stand-in for playerAnimator's IAnimation: an animation a player layer can play.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
}
