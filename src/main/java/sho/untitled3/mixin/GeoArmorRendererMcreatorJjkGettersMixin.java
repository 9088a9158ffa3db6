/*
 * Post-processes the eight bone getters of GeckoLib's GeoArmorRenderer: each RETURN injection
 * hands its result to one shared helper along with the getter's kind, its primary bone ids and,
 * for legs and boots, a torso fallback list. The helper changes nothing unless
 * GeckoArmorBakeContext reports an active bake, the concrete renderer class passes
 * McreatorJjkGeoArmorBoneResolver's check, and the returned bone needs replacement. It then
 * returns either a pass-through bone named by the first primary id, when the current slot should
 * not use real geometry for this kind, or a bone resolved from the id lists.
 */
package sho.untitled3.mixin;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.client.compat.GeckoArmorBakeContext;
import sho.untitled3.client.compat.McreatorJjkGeoArmorBoneResolver;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Replaces bone getter results for MCreator JJK armor geo renderers during Epic Fight bake
 * when the returned bone needs replacement.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = GeoArmorRenderer.class, remap = false)
public class GeoArmorRendererMcreatorJjkGettersMixin {

    /**
     * Head, body and arm getters pass null as the extra fallback, so only their primary ids are
     * given to resolve.
     */
    @Inject(method = "getHeadBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$head(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.HEAD,
                McreatorJjkGeoArmorBoneResolver.IDS_HEAD, null);
    }

    @Inject(method = "getBodyBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$body(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.BODY,
                McreatorJjkGeoArmorBoneResolver.IDS_BODY, null);
    }

    @Inject(method = "getRightArmBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$rarm(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.RIGHT_ARM,
                McreatorJjkGeoArmorBoneResolver.IDS_RIGHT_ARM, null);
    }

    @Inject(method = "getLeftArmBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$larm(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.LEFT_ARM,
                McreatorJjkGeoArmorBoneResolver.IDS_LEFT_ARM, null);
    }

    /**
     * Leg and boot getters add IDS_TORSO_FALLBACK as extra ids for resolve to try.
     */
    @Inject(method = "getRightLegBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$rleg(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.RIGHT_LEG,
                McreatorJjkGeoArmorBoneResolver.IDS_RIGHT_LEG, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Inject(method = "getLeftLegBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$lleg(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.LEFT_LEG,
                McreatorJjkGeoArmorBoneResolver.IDS_LEFT_LEG, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Inject(method = "getRightBootBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$rboot(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.RIGHT_BOOT,
                McreatorJjkGeoArmorBoneResolver.IDS_RIGHT_BOOT, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Inject(method = "getLeftBootBone", at = @At("RETURN"), cancellable = true)
    private void jujutsuepic$lboot(CallbackInfoReturnable<GeoBone> cir) {
        jujutsuepic$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.LEFT_BOOT,
                McreatorJjkGeoArmorBoneResolver.IDS_LEFT_BOOT, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Unique
    private void jujutsuepic$fix(
            CallbackInfoReturnable<GeoBone> cir,
            McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind kind,
            String[] primaryIds,
            String[] extraFallbackIds
    ) {
        // Outside a bake context every getter returns GeckoLib's own bone.
        if (!GeckoArmorBakeContext.active()) {
            return;
        }
        // getClass() on this instance gives the runtime renderer class, so the check applies to
        // the concrete subclass rather than GeoArmorRenderer itself.
        if (!McreatorJjkGeoArmorBoneResolver.isMcreatorJjkArmorRenderer(getClass())) {
            return;
        }

        GeoBone current = cir.getReturnValue();
        if (!McreatorJjkGeoArmorBoneResolver.needsReplacement(current)) {
            return;
        }

        // The cast through Object is how a mixin method reaches its target type; at runtime this
        // is the renderer instance.
        GeoArmorRenderer<?> self = (GeoArmorRenderer<?>) (Object) this;

        if (!McreatorJjkGeoArmorBoneResolver.shouldUseRealGeometry(self.getCurrentSlot(), kind)) {
            // Requires primaryIds to hold at least one id, since only its first entry names the
            // pass-through bone.
            cir.setReturnValue(McreatorJjkGeoArmorBoneResolver.epicFightPassThroughBone(primaryIds[0]));
            return;
        }

        GeoBone resolved = McreatorJjkGeoArmorBoneResolver.resolve(self, primaryIds, extraFallbackIds);
        // A null from resolve leaves the getter's own bone as the result.
        if (resolved != null) {
            cir.setReturnValue(resolved);
        }
    }
}
