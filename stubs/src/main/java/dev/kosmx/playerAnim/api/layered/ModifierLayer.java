// Stand-in for playerAnimator's ModifierLayer: a player layer holding one animation, active while that animation is.
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public T getAnimation() {
        return animation;
    }

    public void setAnimation(T animation) {
        this.animation = animation;
    }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }
}
