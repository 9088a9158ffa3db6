/*
 * Maps domain-expansion technique numbers to cast animations and picks the one to play for a
 * player or other living entity. Registration fills a per-technique map and an optional default.
 * Resolution turns an entity into a technique number, looks that number up, then falls back to the
 * registered default and finally to JujutsuEpicAnimations.DOMAIN_EXPANSION. The registered set is
 * also used to check whether an entity patch is currently playing any of these cast animations.
 * All state is static and shared by every caller.
 */
package sho.untitled3.compat;

import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * 영역전개 시전 모션 레지스트리.
 * {@link #registerDefault(AnimationManager.AnimationAccessor)} 또는
 * {@link #register(int, AnimationManager.AnimationAccessor)} 로 등록된 애니메이션이 시전 모션으로 사용됨.
 */

public final class DomainExpansionMotionRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Default used when a technique has no entry of its own. It is null until registerDefault is
     * called, and each later call replaces it, including with null.
     */
    private static AnimationManager.AnimationAccessor<StaticAnimation> defaultAnimation;
    /**
     * Keyed by technique number. Registering the same number again replaces the animation but
     * keeps that key's original position, because LinkedHashMap keeps first-insertion order for
     * allRegistered and isPlayingAnyDomainCast.
     */
    private static final Map<Integer, AnimationManager.AnimationAccessor<StaticAnimation>> BY_TECHNIQUE =
            new LinkedHashMap<>();

    private DomainExpansionMotionRegistry() {
    }

    public static void registerDefault(AnimationManager.AnimationAccessor<StaticAnimation> animation) {
        defaultAnimation = animation;
    }

    /** 기법별 시전 애니메이션 등록 */
    public static void register(int techniqueId, AnimationManager.AnimationAccessor<StaticAnimation> animation) {
        // Null animations are ignored, so the map never holds null values and a null get in
        // resolveByTechniqueId always means "not registered".
        if (animation == null) {
            return;
        }
        BY_TECHNIQUE.put(techniqueId, animation);
        LOGGER.info("[jujutsuepic] Registered domain cast motion for technique {}", techniqueId);
    }

    public static AnimationManager.AnimationAccessor<StaticAnimation> resolve(Player player) {
        return resolveByTechniqueId(resolveTechniqueId(player));
    }

    public static AnimationManager.AnimationAccessor<StaticAnimation> resolve(LivingEntity entity) {
        return resolveByTechniqueId(resolveTechniqueId(entity));
    }

    public static AnimationManager.AnimationAccessor<StaticAnimation> resolve(int techniqueId) {
        return resolveByTechniqueId(techniqueId);
    }

    /**
     * Three-step fallback. Technique 6 with its own entry returns that entry. Technique 3 with no
     * entry returns the default if one is set, else DOMAIN_EXPANSION.
     */
    private static AnimationManager.AnimationAccessor<StaticAnimation> resolveByTechniqueId(int techniqueId) {
        AnimationManager.AnimationAccessor<StaticAnimation> animation = BY_TECHNIQUE.get(techniqueId);
        if (animation != null) {
            return animation;
        }
        if (defaultAnimation != null) {
            return defaultAnimation;
        }
        return JujutsuEpicAnimations.DOMAIN_EXPANSION;
    }

    /** select → skill → 플레이어 변수 순으로 기법 번호를 찾는다. */
    public static int resolveTechniqueId(Player player) {
        if (player == null) {
            return DomainExpansionTechniqueIds.DEFAULT;
        }

        // A positive "select" wins and is truncated toward zero, so 6.9 gives 6. Zero or a
        // negative value falls through to "skill".
        double select = player.getPersistentData().m_128459_("select");
        if (select > 0) {
            return (int) select;
        }

        double skill = player.getPersistentData().m_128459_("skill");
        if (skill > 0) {
            // Only the hundreds part of the skill value is kept, so a skill of 615 gives
            // floor(6.15) = 6.
            return (int) Math.floor(skill / 100d);
        }

        // Any Throwable from the capability lookup is logged at debug level and turned into
        // DEFAULT, so this method does not throw from here.
        try {
            var cap = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            if (!cap.isPresent()) {
                return DomainExpansionTechniqueIds.DEFAULT;
            }
            var vars = cap.orElse(null);
            if (vars == null) {
                return DomainExpansionTechniqueIds.DEFAULT;
            }
            // When SecondTechnique is set, the second technique number replaces the first. Either
            // one is cast to int, which drops any fraction.
            if (vars.SecondTechnique) {
                return (int) vars.PlayerCurseTechnique2;
            }
            return (int) vars.PlayerCurseTechnique;
        } catch (Throwable t) {
            LOGGER.debug("[jujutsuepic] Failed to resolve curse technique for domain motion", t);
            return DomainExpansionTechniqueIds.DEFAULT;
        }
    }

    /** 플레이어가 아니면 엔티티 쪽 기법 번호를 사용한다. */
    public static int resolveTechniqueId(LivingEntity entity) {
        if (entity instanceof Player player) {
            return resolveTechniqueId(player);
        }
        return DomainExpansionCastSupport.resolveEntityTechniqueId(entity);
    }

    public static ResourceLocation resolveAnimationId(Player player) {
        return animationId(resolve(player));
    }

    /**
     * Falls back to a fixed jujutsuepic id when the accessor or its registry name is null, so
     * callers always receive a non-null id.
     */
    public static ResourceLocation animationId(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        if (animation != null && animation.registryName() != null) {
            return animation.registryName();
        }
        return ResourceLocation.fromNamespaceAndPath(
                "jujutsuepic", "biped/skill/domain_expansion");
    }

    public static Collection<AnimationManager.AnimationAccessor<StaticAnimation>> allRegistered() {
        // Returns an immutable empty list when neither a default nor any per-technique entry
        // exists.
        if (defaultAnimation == null && BY_TECHNIQUE.isEmpty()) {
            return Collections.emptyList();
        }
        // Works on a copy, so adding the default never changes BY_TECHNIQUE. Because putIfAbsent
        // is used, an animation registered for technique 0 hides the default. With {2: A} and
        // default D the result is [A, D]; with {0: A} and default D it is [A] only.
        LinkedHashMap<Integer, AnimationManager.AnimationAccessor<StaticAnimation>> all =
                new LinkedHashMap<>(BY_TECHNIQUE);
        if (defaultAnimation != null) {
            all.putIfAbsent(DomainExpansionTechniqueIds.DEFAULT, defaultAnimation);
        }
        return all.values();
    }

    /**
     * Reports whether the patch's animator is playing the given animation. Any exception,
     * including one from the animator, yields false.
     */
    public static boolean isPlayingDomainCast(
            LivingEntityPatch<?> patch,
            AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        if (patch == null || animation == null) {
            return false;
        }
        try {
            AssetAccessor<? extends DynamicAnimation> asset = animation;
            var animator = patch.getAnimator();
            // On a ClientAnimator, the answer is whether a player exists for this asset; no name
            // comparison is done on this path.
            if (animator instanceof ClientAnimator clientAnimator) {
                return clientAnimator.getPlayer(asset).isPresent();
            }
            var player = animator.getPlayerFor(asset);
            var current = player.getRealAnimation();
            if (current == null) {
                return false;
            }
            // Identity is checked first. The registry-name comparison then also matches a
            // different accessor instance that carries the same name.
            if (current == asset) {
                return true;
            }
            var id = current.registryName();
            var expected = animation.registryName();
            return id != null && expected != null && id.equals(expected);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Stops at the first match. Only registered animations and the default are checked, so the
     * built-in DOMAIN_EXPANSION fallback counts only if it was itself registered. With nothing
     * registered, the result is false.
     */
    public static boolean isPlayingAnyDomainCast(LivingEntityPatch<?> patch) {
        if (patch == null) {
            return false;
        }
        for (var animation : allRegistered()) {
            if (isPlayingDomainCast(patch, animation)) {
                return true;
            }
        }
        return false;
    }
}
