/*
 * Registers five EpicFight static animations under the jujutsuepic namespace during EpicFight's
 * animation registry event on the mod bus, each built on the biped armature as a
 * DomainExpansionCastAnimation. Each accessor is stored in a public static field and handed to
 * DomainExpansionMotionRegistry: one as the default entry, four keyed by a
 * DomainExpansionTechniqueIds constant.
 */
package sho.untitled3.compat;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

/**
 * Custom EpicFight {@link StaticAnimation}s for JJC domain-expansion visuals.
 */
@Mod.EventBusSubscriber(modid = "jujutsuepic", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class JujutsuEpicAnimations {

    private JujutsuEpicAnimations() {
    }

    /** Fallback domain-cast clip. */
    public static AnimationManager.AnimationAccessor<StaticAnimation> DOMAIN_EXPANSION;
    /**
     * These fields stay null until build runs, so readers must not use them before animation
     * registration.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> GOJO_UNLIMITED_VOID_DOMAIN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> OKKOTSU_YUTA_DOMAIN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> ISHIGORI_RYU_DOMAIN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> URO_TAKAKO_DOMAIN;

    /** Cast hold value passed to the per-domain cast clips. */
    private static final float DOMAIN_CAST_HOLD_TIME = 0.25F;

    @SubscribeEvent
    public static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        // Only the builder callback is handed over here; the accessors are created when EpicFight
        // invokes build.
        event.newBuilder("jujutsuepic", JujutsuEpicAnimations::build);
    }

    private static void build(AnimationManager.AnimationBuilder builder) {
        // The default clip uses the constructor without a hold time, unlike the four per-domain
        // clips below.
        DOMAIN_EXPANSION = builder.nextAccessor("biped/skill/domain_expansion",
            accessor -> new DomainExpansionCastAnimation(accessor, Armatures.BIPED));
        DomainExpansionMotionRegistry.registerDefault(DOMAIN_EXPANSION);

        // Each per-domain clip passes the shared 0.25 hold value.
        GOJO_UNLIMITED_VOID_DOMAIN = builder.nextAccessor("biped/skill/domain/gojo_unlimited_void",
            accessor -> new DomainExpansionCastAnimation(accessor, Armatures.BIPED, DOMAIN_CAST_HOLD_TIME));
        DomainExpansionMotionRegistry.register(DomainExpansionTechniqueIds.GOJO, GOJO_UNLIMITED_VOID_DOMAIN);

        OKKOTSU_YUTA_DOMAIN = builder.nextAccessor("biped/skill/domain/okkotsu_yuta",
            accessor -> new DomainExpansionCastAnimation(accessor, Armatures.BIPED, DOMAIN_CAST_HOLD_TIME));
        DomainExpansionMotionRegistry.register(DomainExpansionTechniqueIds.OKKOTSU_YUTA, OKKOTSU_YUTA_DOMAIN);

        ISHIGORI_RYU_DOMAIN = builder.nextAccessor("biped/skill/domain/ishigori_ryu",
            accessor -> new DomainExpansionCastAnimation(accessor, Armatures.BIPED, DOMAIN_CAST_HOLD_TIME));
        DomainExpansionMotionRegistry.register(DomainExpansionTechniqueIds.ISHIGORI_RYU, ISHIGORI_RYU_DOMAIN);

        URO_TAKAKO_DOMAIN = builder.nextAccessor("biped/skill/domain/uro_takako",
            accessor -> new DomainExpansionCastAnimation(accessor, Armatures.BIPED, DOMAIN_CAST_HOLD_TIME));
        DomainExpansionMotionRegistry.register(DomainExpansionTechniqueIds.URO_TAKAKO, URO_TAKAKO_DOMAIN);
    }
}
