/*
 * Defines an Epic Fight static animation that plays normally until its elapsed time reaches
 * holdTime, then stays frozen on the pose at that moment. The constructor installs an elapsed-time
 * modifier to do this.
 */
package sho.untitled3.compat;

import com.mojang.datafixers.util.Pair;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * 영역전개 영창 애니메이션. 경과 시간이 holdTime에 도달하면 그 시점의 포즈에서 고정한다.
 */
public final class DomainExpansionCastAnimation extends StaticAnimation {
	/**
	 * Hold point used by the two-argument constructor.
	 */
	public static final float DEFAULT_HOLD_TIME = 0.20F;

	private final float holdTime;

	public DomainExpansionCastAnimation(AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor,
			AssetAccessor<? extends Armature> armature) {
		this(accessor, armature, DEFAULT_HOLD_TIME);
	}

	@SuppressWarnings("unchecked")
	public DomainExpansionCastAnimation(AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor,
			AssetAccessor<? extends Armature> armature, float holdTime) {
		super(0.0F, true, (AnimationManager.AnimationAccessor<StaticAnimation>) accessor,
				(AssetAccessor<Armature>) armature);
		this.holdTime = holdTime;
		// Registering the modifier here routes every playback time update through holdAtJsonPose.
		this.addProperty(AnimationProperty.StaticAnimationProperty.ELAPSED_TIME_MODIFIER, (AnimationProperty.PlaybackTimeModifier) this::holdAtJsonPose);
	}

	private Pair<Float, Float> holdAtJsonPose(DynamicAnimation animation, LivingEntityPatch<?> patch, float speed, float prevElapsed, float elapsed) {
		// With the default 0.20, an elapsed of 0.25 returns (0.20, 0.20), so previous and current
		// time match and the pose stops advancing; at 0.15 the pair passes through unchanged.
		if (elapsed >= this.holdTime) {
			return Pair.of(this.holdTime, this.holdTime);
		}

		return Pair.of(prevElapsed, elapsed);
	}
}
