package sho.untitled3.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import sho.untitled3.jjsk.JjskGeckoArmorMobs;
import sho.untitled3.jjsk.JujutsucraftsArmorEpicfightCompat;
import sho.untitled3.mixin.HumanoidArmorLayerAccessMixin;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Draws armor for Epic Fight patched entities: GeckoLib armor layers posed from the Epic armature,
 * otherwise Epic Fight's {@link yesman.epicfight.client.renderer.patched.layer.WearableItemLayer}
 * together with a {@link net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer} taken from a vanilla renderer.
 */
public final class JujutsucraftEpicArmorDraw {

    /** GeckoLib armor {@link software.bernie.geckolib.cache.object.GeoBone#getName()} → Epic biped joint name. */
    private static final Map<String, String> GEO_BONE_TO_EF_JOINT = buildGeoToEpicJointMap();

    /**
     * Lookups are case-sensitive first, with a lowercase retry in mapGeoBoneToEpicJoint, so the
     * key spelling decides the joint: "Body" maps to Chest while "body" maps to Torso, and an
     * unknown spelling such as "BODY" lowercases to "body" and also ends at Torso. Several Gecko
     * names can share one Epic joint (six names reach Head), which is what
     * shouldSkipPlayerArmorNestedEfSync relies on.
     */
    private static Map<String, String> buildGeoToEpicJointMap() {
        HashMap<String, String> m = new HashMap<>();
        putJoint(m, "Head", "Head");
        putJoint(m, "head", "Head");
        putJoint(m, "hat", "Head");
        putJoint(m, "armorHead", "Head");
        putJoint(m, "armor_head", "Head");
        putJoint(m, "bipedHead", "Head");
        putJoint(m, "Body", "Chest");
        putJoint(m, "body", "Torso");
        putJoint(m, "Chest", "Chest");
        putJoint(m, "chest", "Chest");
        putJoint(m, "Torso", "Chest");
        putJoint(m, "torso", "Chest");
        putJoint(m, "Waist", "Torso");
        putJoint(m, "waist", "Torso");
        putJoint(m, "armorBody", "Chest");
        putJoint(m, "armor_body", "Chest");
        putJoint(m, "bipedBody", "Chest");
        putJoint(m, "RightArm", "Arm_R");
        putJoint(m, "right_arm", "Arm_R");
        putJoint(m, "armorRightArm", "Arm_R");
        putJoint(m, "armor_right_arm", "Arm_R");
        putJoint(m, "bipedRightArm", "Arm_R");
        putJoint(m, "LeftArm", "Arm_L");
        putJoint(m, "left_arm", "Arm_L");
        putJoint(m, "armorLeftArm", "Arm_L");
        putJoint(m, "armor_left_arm", "Arm_L");
        putJoint(m, "bipedLeftArm", "Arm_L");
        putJoint(m, "RightHand", "Hand_R");
        putJoint(m, "LeftHand", "Hand_L");
        putJoint(m, "RightLeg", "Thigh_R");
        putJoint(m, "right_leg", "Thigh_R");
        putJoint(m, "armorRightLeg", "Thigh_R");
        putJoint(m, "armor_right_leg", "Thigh_R");
        putJoint(m, "bipedRightLeg", "Thigh_R");
        putJoint(m, "LeftLeg", "Thigh_L");
        putJoint(m, "left_leg", "Thigh_L");
        putJoint(m, "armorLeftLeg", "Thigh_L");
        putJoint(m, "armor_left_leg", "Thigh_L");
        putJoint(m, "bipedLeftLeg", "Thigh_L");
        putJoint(m, "LeftLeg2", "Leg_L");
        putJoint(m, "RightLeg2", "Leg_R");
        putJoint(m, "armorLeftBoot", "Leg_L");
        putJoint(m, "armorRightBoot", "Leg_R");
        putJoint(m, "Root", "Root");
        putJoint(m, "root", "Root");
        putJoint(m, "RootPart", "Root");
        // Map.copyOf returns an unmodifiable map, so the table cannot change after class
        // initialisation and can be read from any thread without locking.
        return Map.copyOf(m);
    }

    /**
     * A second call with the same Gecko bone name replaces the earlier joint, because HashMap.put
     * keeps only the last value per key.
     */
    private static void putJoint(HashMap<String, String> map, String geoBone, String epicJoint) {
        map.put(geoBone, epicJoint);
    }

    /**
     * Keyed by the concrete GeoBone class; a class is cached here only when all seven bone methods
     * resolve, otherwise it goes to GEO_BONE_POSE_MUTATOR_MISS instead.
     */
    private static final Map<Class<?>, GeckoBoneMutators> GECKO_BONE_POSE_MUTATORS = new ConcurrentHashMap<>();

    /**
     * Set while rendering player armor: nested bones that map to the same Epic joint as their parent bone
     * are not synced (see {@link #shouldSkipPlayerArmorNestedEfSync}), and arm bones get {@link #JJSK_PLAYER_ARM_PITCH_OFFSET}.
     */
    private static final ThreadLocal<Boolean> JJSK_PLAYER_ARMOR_POSE = ThreadLocal.withInitial(() -> false);
    /** Extra forward pitch on player humanoid arm armor bones after Epic → Gecko extract (rad). */
    private static final float JJSK_PLAYER_ARM_PITCH_OFFSET = 0.06f;
    /**
     * Keyed by the armor layer class; a cached entry is reused only while matchesGeckoNineArg
     * still accepts it for the current entity, since the second parameter check depends on the
     * entity's type.
     */
    private static final Map<Class<?>, Method> GECKO_ARMOR_PRE_RENDER_METHOD = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> GECKO_ARMOR_RENDER_FOR_BONE_METHOD = new ConcurrentHashMap<>();

    /**
     * Set once by ensureReflection and read by stealHumanoidArmorLayerFrom; a non-null value is
     * what tells ensureReflection that the lookup is already done.
     */
    private static Field livingRendererLayersField;
    private static Field animStepField;
    private static Field animStepOField;
    /**
     * Sticky: once set, ensureReflection returns at once and ensureLayers builds nothing, and
     * renderWearables goes to the Gecko-only fallback for every later call.
     */
    private static boolean reflectionFailed;
    /**
     * Built once by ensureLayers and shared by every entity drawn through renderWearables.
     */
    private static WearableItemLayer wearableLayer;
    /**
     * The first HumanoidArmorLayer found on a vanilla living renderer; it stays null until a
     * lookup succeeds, so ensureLayers retries on each call until then.
     */
    private static HumanoidArmorLayer stolenArmorLayer;
    /**
     * Classes lacking any of the seven GeoBone methods; recorded so resolveGeckoBonePoseMutators
     * does not repeat the failing reflective lookup on every frame.
     */
    private static final Set<Class<?>> GEO_BONE_POSE_MUTATOR_MISS = ConcurrentHashMap.newKeySet();

    private JujutsucraftEpicArmorDraw() {
    }

    /**
     * Resolves the three reflected fields at most once per outcome: success is detected through
     * livingRendererLayersField, failure through reflectionFailed.
     */
    private static void ensureReflection() {
        if (reflectionFailed) {
            return;
        }
        if (livingRendererLayersField != null) {
            return;
        }
        try {
            Field layers = LivingEntityRenderer.class.getDeclaredField("f_115291_");
            layers.setAccessible(true);
            // The layers field is stored before the two LivingEntity lookups, so if one of those
            // throws, livingRendererLayersField stays set while reflectionFailed becomes true; the
            // failure check runs first on later calls, so no retry happens.
            livingRendererLayersField = layers;
            Field as = LivingEntity.class.getDeclaredField("f_20894_");
            Field aso = LivingEntity.class.getDeclaredField("f_20895_");
            as.setAccessible(true);
            aso.setAccessible(true);
            animStepField = as;
            animStepOField = aso;
        } catch (ReflectiveOperationException e) {
            reflectionFailed = true;
        }
    }

    /**
     * The flag picks the previous-tick field when true and the current one when false; an
     * unresolved field or an access failure yields 0, so renderWearables then interpolates
     * limbSwingAmount between zeros.
     */
    private static float readAnimStep(LivingEntity entity, boolean old) {
        Field f = old ? animStepOField : animStepField;
        if (f == null) {
            return 0f;
        }
        try {
            return f.getFloat(entity);
        } catch (IllegalAccessException e) {
            return 0f;
        }
    }

    /**
     * Static synchronized, so concurrent callers cannot build two wearable layers or overwrite
     * stolenArmorLayer mid-search. The wearable layer is created even when mc.f_91073_ is null,
     * but the armor layer search waits for that field to be non-null, then tries the renderer of
     * mc.f_91074_ and afterwards a throwaway entity of type EntityType.f_20501_.
     */
    private static synchronized void ensureLayers(Minecraft mc) {
        ensureReflection();
        if (reflectionFailed) {
            return;
        }
        if (wearableLayer == null) {
            // Created once and reused; later calls skip this branch even while the armor layer is
            // still missing.
            wearableLayer = new WearableItemLayer((AssetAccessor) Meshes.BIPED, false, mc.m_91304_());
        }
        if (stolenArmorLayer != null) {
            return;
        }
        if (mc.f_91073_ == null) {
            return;
        }
        if (mc.f_91074_ != null) {
            EntityRenderer<?> er = mc.m_91290_().m_114382_(mc.f_91074_);
            if (er instanceof LivingEntityRenderer<?, ?> ler) {
                stealHumanoidArmorLayerFrom(ler);
            }
        }
        if (stolenArmorLayer != null) {
            return;
        }
        // Reached only when the first renderer had no HumanoidArmorLayer or mc.f_91074_ is null.
        tryStealArmorLayerFromEntityType(mc, EntityType.f_20501_);
    }

    /**
     * The dummy entity exists only to ask the renderer dispatcher for a renderer; the finally
     * block calls m_146870_ on it whether the lookup returns or throws. A null from m_20615_
     * leaves stolenArmorLayer untouched.
     */
    private static void tryStealArmorLayerFromEntityType(Minecraft mc, EntityType<? extends LivingEntity> type) {
        LivingEntity dummy = type.m_20615_(mc.f_91073_);
        if (dummy == null) {
            return;
        }
        try {
            EntityRenderer<?> er = mc.m_91290_().m_114382_(dummy);
            if (er instanceof LivingEntityRenderer<?, ?> ler) {
                stealHumanoidArmorLayerFrom(ler);
            }
        } finally {
            dummy.m_146870_();
        }
    }

    /**
     * Takes the first HumanoidArmorLayer in the renderer's layer list order. Reflective and cast
     * failures are swallowed and leave stolenArmorLayer null, so ensureLayers tries again on its
     * next call.
     */
    private static void stealHumanoidArmorLayerFrom(LivingEntityRenderer<?, ?> renderer) {
        try {
            List<Object> layers = (List<Object>) livingRendererLayersField.get(renderer);
            for (Object layerObj : layers) {
                if (layerObj instanceof HumanoidArmorLayer<?, ?, ?> hal) {
                    stolenArmorLayer = hal;
                    return;
                }
            }
        } catch (ReflectiveOperationException | ClassCastException ignored) {
        }
    }

    /**
     * Chooses one of four routes in order: a Gecko armor layer on a resolved GeoEntityRenderer;
     * for entities flagged by JjskGeckoArmorMobs, another Gecko attempt and a return whether or
     * not it drew; when reflection failed or either layer is missing, the same Gecko attempt and
     * return; otherwise Epic Fight's wearable layer with the stolen vanilla armor layer. Only that
     * last route uses the interpolated limb and head values.
     */
    public static void renderWearables(
            LivingEntity entity,
            LivingEntityPatch<LivingEntity> entitypatch,
            EntityRenderer<?> vanillaRenderer,
            MultiBufferSource buffer,
            PoseStack poseStack,
            int packedLight,
            float partialTicks
    ) {
        ensureReflection();
        Minecraft mc = Minecraft.m_91087_();
        ensureLayers(mc);
        // Computed up front but consulted only after the first Gecko attempt returns false.
        boolean geckoArmorMob = JjskGeckoArmorMobs.skipEpicWearableSkinnedMesh(entity);
        EntityRenderer<?> geoBase = resolveGeoEntityRenderer(entity, vanillaRenderer);
        if (geoBase != null
                && tryRenderGeckoArmorLayer(entity, entitypatch, geoBase, buffer, poseStack, packedLight, partialTicks)) {
            return;
        }
        if (geckoArmorMob) {
            tryRenderGeckoArmorLayer(entity, entitypatch, vanillaRenderer, buffer, poseStack, packedLight, partialTicks);
            return;
        }
        if (reflectionFailed || wearableLayer == null || stolenArmorLayer == null) {
            tryRenderGeckoArmorLayer(entity, entitypatch, vanillaRenderer, buffer, poseStack, packedLight, partialTicks);
            return;
        }
        // The same array that the Gecko path indexes by joint id; here it is handed unchanged to
        // the wearable layer.
        OpenMatrix4f[] poses = entitypatch.getArmature().getPoseMatrices();
        // Each lerpBetween call blends the first argument toward the second by partialTicks, so
        // the first field of each pair is the older value.
        float limbSwing = MathUtils.lerpBetween(entity.f_19867_, entity.f_19787_, partialTicks);
        float limbSwingAmount = MathUtils.lerpBetween(readAnimStep(entity, true), readAnimStep(entity, false), partialTicks);
        // Difference of two interpolated pairs; for example 30 and 10 after interpolation give 20.
        float netHeadYawRelated = MathUtils.lerpBetween(entity.f_20886_, entity.f_20885_, partialTicks)
                - MathUtils.lerpBetween(entity.f_20884_, entity.f_20883_, partialTicks);
        float headPitch = entity.m_5686_(partialTicks);
        // When LivingEntityRenderer.m_194453_ accepts the entity, both head pitch and the relative
        // yaw are sign-flipped before being passed on.
        if (LivingEntityRenderer.m_194453_(entity)) {
            headPitch *= -1f;
            netHeadYawRelated *= -1f;
        }
        // Tick count plus the partial tick, for example 120 + 0.25 = 120.25, so the value rises
        // smoothly between ticks.
        float bob = entity.f_19797_ + partialTicks;
        wearableLayer.renderLayer(
                entitypatch,
                entity,
                stolenArmorLayer,
                poseStack,
                buffer,
                packedLight,
                poses,
                bob,
                netHeadYawRelated,
                headPitch,
                partialTicks
        );
    }

    /**
     * Returns true only when every lookup succeeded and all top-level bone subtrees were drawn;
     * any missing method, layer, model or reflective failure returns false so the caller can fall
     * back. The order is fixed: texture and render type, overlay, preRender, Epic pose sync, then
     * bone drawing.
     */
    private static boolean tryRenderGeckoArmorLayer(
            LivingEntity entity,
            LivingEntityPatch<LivingEntity> entitypatch,
            EntityRenderer<?> renderer,
            MultiBufferSource buffer,
            PoseStack poseStack,
            int packedLight,
            float partialTicks
    ) {
        EntityRenderer<?> geoRenderer = resolveGeoEntityRenderer(entity, renderer);
        // resolveGeoEntityRenderer can hand back a non-Gecko hint, so the class-chain check is
        // repeated here before any Gecko method is called on it.
        if (geoRenderer == null || !inheritsGeoEntityRenderer(geoRenderer)) {
            return false;
        }
        try {
            Class<?> geoEntityRendererClass = Class.forName("software.bernie.geckolib.renderer.GeoEntityRenderer");
            Class<?> geoAnimatableClass = Class.forName("software.bernie.geckolib.core.animatable.GeoAnimatable");
            Class<?> bakedGeoModelClass = Class.forName("software.bernie.geckolib.cache.object.BakedGeoModel");
            Class<?> geoBoneClass = Class.forName("software.bernie.geckolib.cache.object.GeoBone");
            Class<?> geoRenderLayerClass = Class.forName("software.bernie.geckolib.renderer.layer.GeoRenderLayer");
            // The entity itself is passed as the Gecko animatable to the texture, render type and
            // overlay calls, so it must be a GeoAnimatable.
            if (!geoAnimatableClass.isInstance(entity)) {
                return false;
            }
            Method getRenderLayersMethod = geoEntityRendererClass.getMethod("getRenderLayers");
            @SuppressWarnings("unchecked")
            List<Object> layers = (List<Object>) getRenderLayersMethod.invoke(geoRenderer);
            // Picks the first layer whose class chain has a GenericArmorLayer or ItemArmorGeoLayer
            // name; with none, nothing is drawn here.
            Object armorLayer = findArmorGeoLayer(layers);
            if (armorLayer == null) {
                return false;
            }
            // Selects the getDefaultBakedModel overload best matching the entity's runtime class,
            // as findUnaryGeoMethod describes.
            Method getDefaultBakedModelMethod = findUnaryGeoMethod(geoRenderLayerClass, "getDefaultBakedModel", entity);
            if (getDefaultBakedModelMethod == null) {
                return false;
            }
            Object bakedModel = getDefaultBakedModelMethod.invoke(armorLayer, entity);
            if (bakedModel == null) {
                return false;
            }
            Method getTextureLocationMethod = geoEntityRendererClass.getMethod("getTextureLocation", geoAnimatableClass);
            ResourceLocation texture = (ResourceLocation) getTextureLocationMethod.invoke(geoRenderer, entity);
            Method getRenderTypeMethod = geoEntityRendererClass.getMethod(
                    "getRenderType",
                    geoAnimatableClass,
                    ResourceLocation.class,
                    MultiBufferSource.class,
                    float.class
            );
            RenderType renderType = (RenderType) getRenderTypeMethod.invoke(geoRenderer, entity, texture, buffer, partialTicks);
            // Obtained once and shared by preRender and every renderForBone call below.
            VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

            Method getPackedOverlayMethod = geoEntityRendererClass.getMethod("getPackedOverlay", geoAnimatableClass, float.class);
            // The second argument is passed as 0f rather than partialTicks.
            int overlay = (Integer) getPackedOverlayMethod.invoke(geoRenderer, entity, 0f);
            try {
                // Optional: a renderer without this method simply skips the frame update, while
                // any other reflective error still reaches the outer catch.
                Method updateAnimatedTextureFrame = geoEntityRendererClass.getMethod("updateAnimatedTextureFrame", geoAnimatableClass);
                updateAnimatedTextureFrame.invoke(geoRenderer, entity);
            } catch (NoSuchMethodException ignored) {
            }
            // The third parameter bound differs between the two lookups: BakedGeoModel for
            // preRender and GeoBone for renderForBone, matching the object each call receives.
            Method preRenderMethod = resolveGeckoArmorLayerNineArg(
                    GECKO_ARMOR_PRE_RENDER_METHOD, armorLayer.getClass(), "preRender", entity, bakedGeoModelClass);
            Method renderForBoneMethod = resolveGeckoArmorLayerNineArg(
                    GECKO_ARMOR_RENDER_FOR_BONE_METHOD, armorLayer.getClass(), "renderForBone", entity, geoBoneClass);
            if (preRenderMethod == null || renderForBoneMethod == null) {
                return false;
            }
            // Runs before the pose sync, so for every bone the sync maps, the rotations written by
            // the sync are the last ones set in this method before the bones are drawn.
            preRenderMethod.invoke(
                    armorLayer,
                    poseStack,
                    entity,
                    bakedModel,
                    renderType,
                    buffer,
                    vertexConsumer,
                    partialTicks,
                    packedLight,
                    overlay
            );
            // A failed pose sync is swallowed so the armor is still drawn, just with whatever
            // rotations the bones already carry.
            try {
                applyEpicFightPoseToGeckoBones(bakedModel, bakedGeoModelClass, geoBoneClass, entitypatch);
            } catch (ReflectiveOperationException | ClassCastException ignored) {
            }
            // Each top-level bone is drawn with its whole subtree, depth-first, through
            // renderGeckoArmorBoneSubtree.
            Method topLevelBonesMethod = bakedGeoModelClass.getMethod("topLevelBones");
            @SuppressWarnings("unchecked")
            List<Object> roots = (List<Object>) topLevelBonesMethod.invoke(bakedModel);
            if (roots != null) {
                for (Object bone : roots) {
                    renderGeckoArmorBoneSubtree(
                            armorLayer,
                            renderForBoneMethod,
                            entity,
                            poseStack,
                            buffer,
                            vertexConsumer,
                            renderType,
                            partialTicks,
                            packedLight,
                            overlay,
                            bone
                    );
                }
            }
            return true;
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return false;
        }
    }

    /**
     * Null or empty names return null. The exact key is tried first, then the lowercase form:
     * "RightArm" hits directly, "RIGHT_ARM" lowercases to "right_arm" and gives Arm_R, while
     * "RIGHTARM" becomes "rightarm", which is not a key, so null comes back and the bone is left
     * unrotated.
     */
    private static String mapGeoBoneToEpicJoint(String geoName) {
        if (geoName == null || geoName.isEmpty()) {
            return null;
        }
        String mapped = GEO_BONE_TO_EF_JOINT.get(geoName);
        if (mapped != null) {
            return mapped;
        }
        return GEO_BONE_TO_EF_JOINT.get(geoName.toLowerCase(Locale.ROOT));
    }

    /**
     * Double-checked lookup: the unlocked read serves the common case, and the locked re-check
     * stops two threads from building the bundle twice. The class lock is the same one used by the
     * other method caches. If any one of the seven public methods is missing, the class is
     * recorded as a miss and null is returned from then on.
     */
    private static GeckoBoneMutators resolveGeckoBonePoseMutators(Class<?> geoBoneClass) {
        GeckoBoneMutators cached = GECKO_BONE_POSE_MUTATORS.get(geoBoneClass);
        if (cached != null) {
            return cached;
        }
        if (GEO_BONE_POSE_MUTATOR_MISS.contains(geoBoneClass)) {
            return null;
        }
        synchronized (JujutsucraftEpicArmorDraw.class) {
            cached = GECKO_BONE_POSE_MUTATORS.get(geoBoneClass);
            if (cached != null) {
                return cached;
            }
            if (GEO_BONE_POSE_MUTATOR_MISS.contains(geoBoneClass)) {
                return null;
            }
            try {
                Method gn = geoBoneClass.getMethod("getName");
                Method gcb = geoBoneClass.getMethod("getChildBones");
                Method srx = geoBoneClass.getMethod("setRotX", float.class);
                Method sry = geoBoneClass.getMethod("setRotY", float.class);
                Method srz = geoBoneClass.getMethod("setRotZ", float.class);
                Method stm = geoBoneClass.getMethod("setTrackingMatrices", boolean.class);
                Method mrc = geoBoneClass.getMethod("markRotationAsChanged");
                for (Method mm : new Method[]{gn, gcb, srx, sry, srz, stm, mrc}) {
                    mm.setAccessible(true);
                }
                GeckoBoneMutators built = new GeckoBoneMutators(gn, gcb, srx, sry, srz, stm, mrc);
                GECKO_BONE_POSE_MUTATORS.put(geoBoneClass, built);
                return built;
            } catch (NoSuchMethodException e) {
                GEO_BONE_POSE_MUTATOR_MISS.add(geoBoneClass);
                return null;
            }
        }
    }

    /**
     * Gecko stores local rotations on {@code GeoBone} (Euler). EpicFight {@link yesman.epicfight.api.model.Armature#getPoseMatrices()}
     * are global joint transforms. We compute local = invParentGlobal * childGlobal, extract Euler, and write rot*.
     */
    private static void applyEpicFightPoseToGeckoBones(
            Object bakedModel,
            Class<?> bakedGeoModelClass,
            Class<?> geoBoneClass,
            LivingEntityPatch<LivingEntity> entitypatch
    ) throws ReflectiveOperationException {
        // Each missing piece (patch, armature, pose matrices, bone methods, top-level bones) ends
        // the sync silently, leaving the bones as they were.
        if (entitypatch == null) {
            return;
        }
        var armature = entitypatch.getArmature();
        if (armature == null) {
            return;
        }
        OpenMatrix4f[] mats = armature.getPoseMatrices();
        if (mats == null || mats.length == 0) {
            return;
        }
        GeckoBoneMutators m = resolveGeckoBonePoseMutators(geoBoneClass);
        if (m == null) {
            return;
        }
        Method topLevelBonesMethod = bakedGeoModelClass.getMethod("topLevelBones");
        @SuppressWarnings("unchecked")
        List<Object> roots = (List<Object>) topLevelBonesMethod.invoke(bakedModel);
        if (roots == null || roots.isEmpty()) {
            return;
        }
        // Rebuilt on every call from the armature's joint tree; each top-level bone starts the
        // recursion with a null parent bone.
        var epicParentByChildName = buildEpicChildToParentJointMap(armature.rootJoint);
        for (Object root : roots) {
            syncGeckoBoneRotationsFromEpicFight(root, null, armature, mats, m, epicParentByChildName);
        }
    }

    /**
     * Maps a joint's name to its parent joint; the root joint has no entry, and if two joints
     * share a name, the one visited later wins.
     */
    private static Map<String, Joint> buildEpicChildToParentJointMap(Joint root) {
        HashMap<String, Joint> m = new HashMap<>();
        indexEpicJointParents(root, null, m);
        return m;
    }

    /**
     * Pre-order walk; a null or Joint.EMPTY joint ends that branch, and entries are added only
     * when a real parent exists.
     */
    private static void indexEpicJointParents(Joint j, Joint parent, Map<String, Joint> m) {
        if (j == null || j == Joint.EMPTY) {
            return;
        }
        if (parent != null && parent != Joint.EMPTY) {
            m.put(j.getName(), parent);
        }
        for (Joint sub : j.getSubJoints()) {
            indexEpicJointParents(sub, j, m);
        }
    }

    /**
     * Pre-order: a bone is rotated before its children are visited. A bone whose name maps to no
     * joint, or whose joint is absent, is not rotated, but its children are still visited and
     * receive it as their parent bone.
     */
    private static void syncGeckoBoneRotationsFromEpicFight(
            Object bone,
            Object parentBone,
            Armature armature,
            OpenMatrix4f[] mats,
            GeckoBoneMutators m,
            Map<String, Joint> epicParentByChildName
    ) throws ReflectiveOperationException {
        String geoName = (String) m.getName.invoke(bone);
        String efJointName = mapGeoBoneToEpicJoint(geoName);
        // The nested-bone skip applies only while the player armor flag is set; otherwise every
        // mapped bone is synced.
        if (efJointName != null && !shouldSkipPlayerArmorNestedEfSync(parentBone, efJointName, m)) {
            Joint joint = armature.searchJointByName(efJointName);
            if (joint != null && joint != Joint.EMPTY) {
                int id = joint.getId();
                // Guards the pose array index; for example joint id 5 with a five-element array is
                // out of range and the bone is left unrotated.
                if (id >= 0 && id < mats.length && mats[id] != null) {
                    applyEpicLocalRotationToGeckoBone(bone, joint, armature, mats, m, epicParentByChildName);
                }
            }
        }
        @SuppressWarnings("unchecked")
        List<Object> children = (List<Object>) m.getChildBones.invoke(bone);
        if (children == null) {
            return;
        }
        for (Object child : children) {
            syncGeckoBoneRotationsFromEpicFight(child, bone, armature, mats, m, epicParentByChildName);
        }
    }

    /**
     * Player JJSK armor flattening: many Gecko bones map to the same Epic joint (Thigh_*, Arm_*).
     * A nested bone whose parent bone maps to the same Epic joint is not synced again.
     */
    private static boolean shouldSkipPlayerArmorNestedEfSync(Object parentBone, String efJointName, GeckoBoneMutators m)
            throws ReflectiveOperationException {
        if (!Boolean.TRUE.equals(JJSK_PLAYER_ARMOR_POSE.get()) || parentBone == null) {
            return false;
        }
        String parentGeoName = (String) m.getName.invoke(parentBone);
        String parentEf = mapGeoBoneToEpicJoint(parentGeoName);
        return efJointName.equals(parentEf);
    }

    /**
     * Arm and thigh joints take their local rotation relative to the {@code Chest} joint when it exists;
     * every other joint uses its kinematic parent.
     */
    private static Joint rotationDividerParentForArmor(
            Armature armature,
            Joint childJoint,
            Joint kinematicParent
    ) {
        if (childJoint == null || childJoint == Joint.EMPTY) {
            return kinematicParent;
        }
        String jn = childJoint.getName();
        // Example: Thigh_L is taken relative to Chest rather than its kinematic parent, so any
        // rotation of joints between them is folded into the thigh bone's local angles.
        if ("Arm_R".equals(jn) || "Arm_L".equals(jn)
                || "Thigh_R".equals(jn) || "Thigh_L".equals(jn)) {
            Joint chest = armature.searchJointByName("Chest");
            if (chest != null && chest != Joint.EMPTY) {
                return chest;
            }
        }
        return kinematicParent;
    }

    /**
     * Writes the Epic joint's rotation relative to its divider parent onto the Gecko bone as negated XYZ Euler
     * angles; while {@link #JJSK_PLAYER_ARMOR_POSE} is set, arm joints get an extra pitch.
     */
    private static void applyEpicLocalRotationToGeckoBone(
            Object bone,
            Joint childJoint,
            Armature armature,
            OpenMatrix4f[] mats,
            GeckoBoneMutators m,
            Map<String, Joint> epicParentByChildName
    ) throws ReflectiveOperationException {
        // Global pose of the joint, converted to a JOML matrix for the math below.
        Matrix4f childGl = OpenMatrix4f.exportToMojangMatrix(mats[childJoint.getId()]);
        // Null for the root joint, which then keeps its global matrix as its local one.
        Joint kinematicParent = epicParentByChildName.get(childJoint.getName());
        Joint divider = rotationDividerParentForArmor(armature, childJoint, kinematicParent);
        Matrix4f local = new Matrix4f();
        if (divider != null && divider != Joint.EMPTY) {
            int pid = divider.getId();
            if (pid >= 0 && pid < mats.length && mats[pid] != null) {
                // The exported parent matrix is copied before inversion, so the inversion writes
                // into a fresh matrix.
                Matrix4f invParent = new Matrix4f(OpenMatrix4f.exportToMojangMatrix(mats[pid])).invert();
                // JOML's mul(right, dest) stores invParent × childGl into local without changing
                // invParent, giving the child's transform in the divider's frame.
                invParent.mul(childGl, local);
            } else {
                // A divider with an out-of-range id or null pose falls back to the global matrix,
                // the same as having no divider.
                local.set(childGl);
            }
        } else {
            local.set(childGl);
        }
        // set3x3 copies only the upper 3×3 block, dropping translation; normalize3x3 then rescales
        // each column to unit length, so a column of length 2 becomes length 1 and the quaternion
        // comes from pure rotation.
        Matrix4f rotOnly = new Matrix4f().set3x3(local);
        rotOnly.normalize3x3();
        Quaternionf q = rotOnly.getNormalizedRotation(new Quaternionf());
        Vector3f euler = q.getEulerAnglesXYZ(new Vector3f());
        // The offset is added before negation: euler.x = 0.5 on Arm_R gives rotX = -(0.5 + 0.06) =
        // -0.56.
        if (Boolean.TRUE.equals(JJSK_PLAYER_ARMOR_POSE.get())) {
            String jn = childJoint.getName();
            if ("Arm_R".equals(jn) || "Arm_L".equals(jn)) {
                euler.x += JJSK_PLAYER_ARM_PITCH_OFFSET;
            }
        }
        // All three angles are written negated, in XYZ order as extracted.
        m.setRotX.invoke(bone, -euler.x);
        m.setRotY.invoke(bone, -euler.y);
        m.setRotZ.invoke(bone, -euler.z);
        // Called after all three rotations are written, so the bone is flagged only once its new
        // angles are in place.
        m.setTrackingMatrices.invoke(bone, false);
        m.markRotationAsChanged.invoke(bone);
    }

    /**
     * Pre-order drawing: renderForBone runs on a bone before any of its children, passing the same
     * vertex consumer, render type, light and overlay to every bone. Unlike the pose sync,
     * getChildBones is looked up on each bone's own runtime class rather than taken from the
     * cached bundle.
     */
    private static void renderGeckoArmorBoneSubtree(
            Object armorLayer,
            Method renderForBoneMethod,
            LivingEntity entity,
            PoseStack poseStack,
            MultiBufferSource buffer,
            VertexConsumer vertexConsumer,
            RenderType renderType,
            float partialTicks,
            int packedLight,
            int overlay,
            Object bone
    ) throws ReflectiveOperationException {
        renderForBoneMethod.invoke(
                armorLayer,
                poseStack,
                entity,
                bone,
                renderType,
                buffer,
                vertexConsumer,
                partialTicks,
                packedLight,
                overlay
        );
        // Resolved per call on the bone's runtime class, so subclasses of GeoBone are handled
        // without the mutator cache.
        Method getChildBones = bone.getClass().getMethod("getChildBones");
        @SuppressWarnings("unchecked")
        List<Object> children = (List<Object>) getChildBones.invoke(bone);
        if (children == null) {
            return;
        }
        for (Object child : children) {
            renderGeckoArmorBoneSubtree(
                    armorLayer,
                    renderForBoneMethod,
                    entity,
                    poseStack,
                    buffer,
                    vertexConsumer,
                    renderType,
                    partialTicks,
                    packedLight,
                    overlay,
                    child
            );
        }
    }

    /**
     * Prefer the overload whose parameter is exactly the entity's class; otherwise the first one that accepts the entity.
     */
    private static Method findUnaryGeoMethod(Class<?> declaringClass, String name, LivingEntity entity) {
        // Scans public methods, inherited ones included. An overload whose single parameter is
        // exactly the entity's runtime class returns at once; otherwise the first assignable one
        // in getMethods order, which the JDK leaves unspecified, is kept. Null when no overload
        // accepts the entity.
        Method fallback = null;
        for (Method method : declaringClass.getMethods()) {
            if (!name.equals(method.getName()) || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> param = method.getParameterTypes()[0];
            if (!param.isInstance(entity)) {
                continue;
            }
            if (param == entity.getClass()) {
                return method;
            }
            if (fallback == null) {
                fallback = method;
            }
        }
        return fallback;
    }

    /**
     * Order of preference: the hint when it is a GeoEntityRenderer, then the dispatcher's renderer
     * for the entity when mc.f_91073_ is non-null. If neither qualifies the hint comes back
     * unchanged even when it is not a Gecko renderer, so callers must check again.
     */
    private static EntityRenderer<?> resolveGeoEntityRenderer(LivingEntity entity, EntityRenderer<?> hint) {
        if (hint != null && inheritsGeoEntityRenderer(hint)) {
            return hint;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            EntityRenderer<?> dispatch = mc.m_91290_().m_114382_(entity);
            if (dispatch != null && inheritsGeoEntityRenderer(dispatch)) {
                return dispatch;
            }
        }
        return hint;
    }

    /**
     * Compares class names up the superclass chain instead of using instanceof, so only subclasses
     * of the exact GeoEntityRenderer name match; interfaces are not examined.
     */
    private static boolean inheritsGeoEntityRenderer(EntityRenderer<?> renderer) {
        for (Class<?> c = renderer.getClass(); c != null; c = c.getSuperclass()) {
            if ("software.bernie.geckolib.renderer.GeoEntityRenderer".equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One cached method per layer class; because the entity type affects matching, a cached method
     * that no longer fits is replaced by a fresh scan. A failed scan caches nothing, so the search
     * repeats on each later call for that class.
     */
    private static Method resolveGeckoArmorLayerNineArg(
            Map<Class<?>, Method> cache,
            Class<?> layerClass,
            String methodName,
            LivingEntity entity,
            Class<?> thirdParameterSupertype
    ) {
        Method cached = cache.get(layerClass);
        if (cached != null && matchesGeckoNineArg(cached, entity, thirdParameterSupertype)) {
            return cached;
        }
        synchronized (JujutsucraftEpicArmorDraw.class) {
            cached = cache.get(layerClass);
            if (cached != null && matchesGeckoNineArg(cached, entity, thirdParameterSupertype)) {
                return cached;
            }
            Method found = scanGeckoArmorLayerNineArg(layerClass, methodName, entity, thirdParameterSupertype);
            if (found != null) {
                found.setAccessible(true);
                cache.put(layerClass, found);
            }
            return found;
        }
    }

    /**
     * Accepts the shape (PoseStack, entity-compatible type, subtype of the third bound,
     * RenderType, MultiBufferSource, VertexConsumer, float, int, int); every other parameter must
     * match by exact class.
     */
    private static boolean matchesGeckoNineArg(Method method, LivingEntity entity, Class<?> thirdParameterSupertype) {
        Class<?>[] p = method.getParameterTypes();
        return p.length == 9
                && p[0] == PoseStack.class
                && p[1].isInstance(entity)
                && thirdParameterSupertype.isAssignableFrom(p[2])
                && p[3] == RenderType.class
                && p[4] == MultiBufferSource.class
                && p[5] == VertexConsumer.class
                && p[6] == float.class
                && p[7] == int.class
                && p[8] == int.class;
    }

    /**
     * Walks from the layer class up through its superclasses, so a subclass's own declaration is
     * found before an inherited one; synthetic methods are skipped, and the first match in
     * getDeclaredMethods order wins.
     */
    private static Method scanGeckoArmorLayerNineArg(
            Class<?> layerClass,
            String methodName,
            LivingEntity entity,
            Class<?> thirdParameterSupertype
    ) {
        for (Class<?> walk = layerClass; walk != null; walk = walk.getSuperclass()) {
            for (Method method : walk.getDeclaredMethods()) {
                if (!methodName.equals(method.getName()) || method.isSynthetic()) {
                    continue;
                }
                if (matchesGeckoNineArg(method, entity, thirdParameterSupertype)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Null entries are skipped; the first layer in list order whose class or any superclass name
     * ends with GenericArmorLayer or contains ItemArmorGeoLayer is returned.
     */
    private static Object findArmorGeoLayer(List<?> layers) {
        for (Object layerObj : layers) {
            if (layerObj == null) {
                continue;
            }
            for (Class<?> cl = layerObj.getClass(); cl != null; cl = cl.getSuperclass()) {
                String name = cl.getName();
                if (name.endsWith("GenericArmorLayer") || name.contains("ItemArmorGeoLayer")) {
                    return layerObj;
                }
            }
        }
        return null;
    }

    /**
     * Render only the {@code CHEST} slot's jujutsucrafts Gecko armor, in the player armor pose.
     */
    public static boolean renderPlayerJjskGeoArmorChestOnly(
            LivingEntityPatch<LivingEntity> entitypatch,
            Player player,
            HumanoidArmorLayer<?, ?, ?> armorLayer,
            HumanoidModel<?> parentModel,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            float partialTicks
    ) {
        // Any null argument returns false before the stack is read.
        if (entitypatch == null || player == null || armorLayer == null || parentModel == null) {
            return false;
        }
        ItemStack stack = player.m_6844_(EquipmentSlot.CHEST);
        // Stacks failing m_41619_, or whose item is not an ArmorItem, are not drawn; the item must
        // also report CHEST from m_40402_ and be registered under the "jujutsucrafts" namespace.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof ArmorItem armor)) {
            return false;
        }
        if (armor.m_40402_() != EquipmentSlot.CHEST) {
            return false;
        }
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armor);
        if (itemId == null || !"jujutsucrafts".equals(itemId.m_135827_())) {
            return false;
        }
        // The flag is cleared in the finally block, so an exception during rendering does not
        // leave it set for later draws on this thread.
        JJSK_PLAYER_ARMOR_POSE.set(true);
        try {
            return renderPlayerJjskGeoArmorSlot(
                    entitypatch, player, armorLayer, parentModel, stack, EquipmentSlot.CHEST, poseStack, buffer, packedLight, partialTicks);
        } finally {
            JJSK_PLAYER_ARMOR_POSE.set(false);
        }
    }

    /**
     * Render jujutsucrafts Gecko armor for every armor slot the player is wearing; returns whether any slot was drawn.
     */
    public static boolean renderPlayerJjskGeoArmor(
            LivingEntityPatch<LivingEntity> entitypatch,
            Player player,
            HumanoidArmorLayer<?, ?, ?> armorLayer,
            HumanoidModel<?> parentModel,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            float partialTicks
    ) {
        // Same null checks as the chest-only entry; the flag is then set once around the whole
        // slot loop.
        if (entitypatch == null || player == null || armorLayer == null || parentModel == null) {
            return false;
        }
        JJSK_PLAYER_ARMOR_POSE.set(true);
        boolean drewAny = false;
        try {
            // Only slots whose m_20743_ is ARMOR are tried; a slot that fails any check or fails
            // to draw is skipped without stopping the others, and drewAny becomes true once any
            // slot draws.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
                    continue;
                }
                ItemStack stack = player.m_6844_(slot);
                if (stack.m_41619_() || !(stack.m_41720_() instanceof ArmorItem armor)) {
                    continue;
                }
                if (armor.m_40402_() != slot) {
                    continue;
                }
                ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armor);
                if (itemId == null || !"jujutsucrafts".equals(itemId.m_135827_())) {
                    continue;
                }
                if (!renderPlayerJjskGeoArmorSlot(
                        entitypatch, player, armorLayer, parentModel, stack, slot,
                        poseStack, buffer, packedLight, partialTicks)) {
                    continue;
                }
                drewAny = true;
            }
        } finally {
            JJSK_PLAYER_ARMOR_POSE.set(false);
        }
        return drewAny;
    }

    /**
     * Returns false at the first missing piece: a non-Gecko Forge model, a failed pose sync, no
     * texture or a failed render. Layer access goes through the mixin interface, so armorLayer
     * must carry that mixin or the cast fails.
     */
    private static boolean renderPlayerJjskGeoArmorSlot(
            LivingEntityPatch<LivingEntity> entitypatch,
            Player player,
            HumanoidArmorLayer<?, ?, ?> armorLayer,
            HumanoidModel<?> parentModel,
            ItemStack stack,
            EquipmentSlot slot,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            float partialTicks
    ) {
        // Pick the layer's humanoid model for this slot and apply the slot's part visibility,
        // then clear the part rotations left on that shared model instance.
        HumanoidArmorLayerAccessMixin layerAccess = (HumanoidArmorLayerAccessMixin) armorLayer;
        HumanoidModel<?> slotShell = layerAccess.jujutsuepic$getArmorModel(slot);
        layerAccess.jujutsuepic$setPartVisibility((HumanoidModel<LivingEntity>) slotShell, slot);
        resetHumanoidPartRotations(slotShell);
        // Forge may substitute the shell model; only a GeoArmorRenderer is drawn here.
        Model forgeModel = ForgeHooksClient.getArmorModel(player, stack, slot, slotShell);
        if (!(forgeModel instanceof GeoArmorRenderer<?> geoArmor)) {
            return false;
        }
        // Called before the sync because syncEpicFightPoseToGeoArmorRenderer reads getAnimatable()
        // from the renderer and returns false when it is null.
        geoArmor.prepForRender(player, stack, slot, slotShell);
        if (!syncEpicFightPoseToGeoArmorRenderer(geoArmor, entitypatch)) {
            return false;
        }
        ResourceLocation texture = resolvePlayerGeoArmorTexture(geoArmor, stack);
        if (texture == null) {
            return false;
        }
        // The overlay comes from LivingEntityRenderer.m_115338_ with 0f, and the render type from
        // RenderType.m_110458_ on the resolved texture.
        int overlay = LivingEntityRenderer.m_115338_(player, 0f);
        RenderType renderType = RenderType.m_110458_(texture);
        // Paired with m_85849_ in the finally block, so the second call runs on every exit,
        // including a thrown exception.
        poseStack.m_85836_();
        try {
            return tryGeoArmorEpicPoseRender(
                    geoArmor, stack, poseStack, buffer, renderType, packedLight, overlay, partialTicks);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Renders the armor item's baked {@link BakedGeoModel} through reflective calls to the renderer's
     * {@code preRender} (when present) and {@code actuallyRender}.
     */
    private static boolean tryGeoArmorEpicPoseRender(
            GeoArmorRenderer<?> geoArmor,
            ItemStack stack,
            PoseStack poseStack,
            MultiBufferSource buffer,
            RenderType renderType,
            int packedLight,
            int overlay,
            float partialTicks
    ) {
        // actuallyRender is required, preRender optional. The model resource and baked model are
        // looked up with the item as the Gecko animatable, and one vertex consumer is shared by
        // both calls. The result is that of actuallyRender's invocation, so a parameter shape
        // matching neither supported form also yields false.
        try {
            Method preRender = resolveGeoArmorPreRenderMethod(geoArmor.getClass());
            Method actuallyRender = resolveGeoArmorActuallyRenderMethod(geoArmor.getClass());
            if (actuallyRender == null) {
                return false;
            }
            GeoModel<?> geoModel = geoArmor.getGeoModel();
            if (geoModel == null) {
                return false;
            }
            Item item = stack.m_41720_();
            ResourceLocation modelRl = ((GeoModel) geoModel).getModelResource((GeoAnimatable) item);
            if (modelRl == null) {
                return false;
            }
            BakedGeoModel baked = ((GeoModel) geoModel).getBakedModel(modelRl);
            if (baked == null) {
                return false;
            }
            VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
            if (preRender != null) {
                invokeGeoArmorRenderMethod(
                        preRender, geoArmor, poseStack, item, baked, renderType, buffer, vertexConsumer,
                        partialTicks, packedLight, overlay);
            }
            return invokeGeoArmorRenderMethod(
                    actuallyRender, geoArmor, poseStack, item, baked, renderType, buffer, vertexConsumer,
                    partialTicks, packedLight, overlay);
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return false;
        }
    }

    /**
     * Calls a GeoArmorRenderer render method by its parameter count:
     * <ul>
     *     <li>14 args: {@code (PoseStack, Item, BakedGeoModel, RenderType, MultiBufferSource,
     *         VertexConsumer, boolean isReRender, float partialTick, int light, int overlay,
     *         float r, float g, float b, float a)}.</li>
     *     <li>13 args: same as above but without the {@code RenderType}.</li>
     * </ul>
     * Returns false when neither form matches.
     */
    private static boolean invokeGeoArmorRenderMethod(
            Method method,
            GeoArmorRenderer<?> geoArmor,
            PoseStack poseStack,
            Item item,
            BakedGeoModel baked,
            RenderType renderType,
            MultiBufferSource buffer,
            VertexConsumer vertexConsumer,
            float partialTicks,
            int packedLight,
            int overlay
    ) throws ReflectiveOperationException {
        // Only the parameter count and the first two types are checked; the remaining arguments
        // are passed by position. preRender is looked up with 13 parameters and so gets the form
        // without RenderType, while actuallyRender with 14 gets it.
        Class<?>[] params = method.getParameterTypes();
        if (params.length == 14 && params[0] == PoseStack.class && params[1] == Item.class) {
            method.invoke(
                    geoArmor,
                    poseStack, item, baked, renderType, buffer, vertexConsumer,
                    false, partialTicks, packedLight, overlay, 1f, 1f, 1f, 1f);
            return true;
        }
        if (params.length == 13 && params[0] == PoseStack.class && params[1] == Item.class) {
            method.invoke(
                    geoArmor,
                    poseStack, item, baked, buffer, vertexConsumer,
                    false, partialTicks, packedLight, overlay, 1f, 1f, 1f, 1f);
            return true;
        }
        return false;
    }

    /**
     * One method per kind is shared across all renderer classes; it is reused for any renderer
     * whose class is a subtype of the method's declaring class, and replaced otherwise.
     */
    private static Method geoArmorPreRenderMethod;
    private static Method geoArmorActuallyRenderMethod;

    /**
     * Example: a preRender declared on a common base class is reused by every subclass, while one
     * declared on renderer A is not valid for sibling B, so the search runs and overwrites the
     * cached method. A null result is stored too, which fails the reuse test and triggers a new
     * search next time.
     */
    private static Method resolveGeoArmorPreRenderMethod(Class<?> rendererClass) {
        Method cached = geoArmorPreRenderMethod;
        if (cached != null && cached.getDeclaringClass().isAssignableFrom(rendererClass)) {
            return cached;
        }
        synchronized (JujutsucraftEpicArmorDraw.class) {
            cached = geoArmorPreRenderMethod;
            if (cached != null && cached.getDeclaringClass().isAssignableFrom(rendererClass)) {
                return cached;
            }
            Method found = findGeoArmorItemRenderMethod(rendererClass, "preRender", 13);
            geoArmorPreRenderMethod = found;
            return found;
        }
    }

    private static Method resolveGeoArmorActuallyRenderMethod(Class<?> rendererClass) {
        Method cached = geoArmorActuallyRenderMethod;
        if (cached != null && cached.getDeclaringClass().isAssignableFrom(rendererClass)) {
            return cached;
        }
        synchronized (JujutsucraftEpicArmorDraw.class) {
            cached = geoArmorActuallyRenderMethod;
            if (cached != null && cached.getDeclaringClass().isAssignableFrom(rendererClass)) {
                return cached;
            }
            Method found = findGeoArmorItemRenderMethod(rendererClass, "actuallyRender", 14);
            geoArmorActuallyRenderMethod = found;
            return found;
        }
    }

    /**
     * Find a GeoArmorRenderer method by name and total parameter count whose first two parameters are
     * {@code (PoseStack, Item)}, searching the class and its superclasses.
     */
    private static Method findGeoArmorItemRenderMethod(Class<?> rendererClass, String name, int paramCount) {
        // Subclasses are searched before superclasses, and the first match in getDeclaredMethods
        // order is made accessible and returned; null when none of the chain declares a fitting
        // method.
        for (Class<?> walk = rendererClass; walk != null; walk = walk.getSuperclass()) {
            for (Method method : walk.getDeclaredMethods()) {
                if (!name.equals(method.getName())) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != paramCount) {
                    continue;
                }
                if (params[0] != PoseStack.class || params[1] != Item.class) {
                    continue;
                }
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    /**
     * Reset every vanilla biped part of {@code model} to zero rotation.
     */
    private static void resetHumanoidPartRotations(HumanoidModel<?> model) {
        // Each of the seven part fields has its three rotation fields f_104203_, f_104204_ and
        // f_104205_ set to 0f.
        model.f_102808_.f_104203_ = 0f; model.f_102808_.f_104204_ = 0f; model.f_102808_.f_104205_ = 0f;
        model.f_102809_.f_104203_ = 0f; model.f_102809_.f_104204_ = 0f; model.f_102809_.f_104205_ = 0f;
        model.f_102810_.f_104203_ = 0f; model.f_102810_.f_104204_ = 0f; model.f_102810_.f_104205_ = 0f;
        model.f_102811_.f_104203_ = 0f; model.f_102811_.f_104204_ = 0f; model.f_102811_.f_104205_ = 0f;
        model.f_102812_.f_104203_ = 0f; model.f_102812_.f_104204_ = 0f; model.f_102812_.f_104205_ = 0f;
        model.f_102813_.f_104203_ = 0f; model.f_102813_.f_104204_ = 0f; model.f_102813_.f_104205_ = 0f;
        model.f_102814_.f_104203_ = 0f; model.f_102814_.f_104204_ = 0f; model.f_102814_.f_104205_ = 0f;
    }

    /**
     * Resolve the texture for a player GeoArmorRenderer path: the compat texture mapping for the item first,
     * then the Gecko renderer's own texture for any {@link software.bernie.geckolib.animatable.GeoItem}.
     */
    private static ResourceLocation resolvePlayerGeoArmorTexture(GeoArmorRenderer<?> geoArmor, ItemStack stack) {
        // The compat mapping wins when it yields a string, which is parsed into a
        // ResourceLocation. Otherwise only a GeoItem gets the renderer's own texture, and any
        // other item returns null, which makes the slot draw fail.
        var itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId != null) {
            String mapped = JujutsucraftsArmorEpicfightCompat.geckoArmorTexture(itemId);
            if (mapped != null) {
                return ResourceLocation.parse(mapped);
            }
        }
        var item = stack.m_41720_();
        if (!(item instanceof GeoItem)) {
            return null;
        }
        return ((GeoArmorRenderer) geoArmor).getTextureLocation((GeoAnimatable) item);
    }

    /**
     * Copy Epic Fight global joint poses onto a {@link BakedGeoModel} graph (same traversal as mob Gecko armor).
     */
    public static boolean syncEpicFightPoseToGeoArmorRenderer(GeoArmorRenderer<?> renderer, LivingEntityPatch<LivingEntity> entitypatch) {
        // True means every lookup succeeded and the bone sync ran without throwing; it is also
        // true when applyEpicFightPoseToGeckoBones returns early, for example with no pose
        // matrices, so it does not prove any bone was rotated.
        if (renderer == null || entitypatch == null) {
            return false;
        }
        try {
            GeoModel<?> geoModel = renderer.getGeoModel();
            Object anim = renderer.getAnimatable();
            if (geoModel == null || anim == null) {
                return false;
            }
            ResourceLocation modelRl = ((GeoModel) geoModel).getModelResource((GeoAnimatable) anim);
            if (modelRl == null) {
                return false;
            }
            BakedGeoModel baked = ((GeoModel) geoModel).getBakedModel(modelRl);
            if (baked == null) {
                return false;
            }
            Class<?> bakedGeoModelClass = Class.forName("software.bernie.geckolib.cache.object.BakedGeoModel");
            Class<?> geoBoneClass = Class.forName("software.bernie.geckolib.cache.object.GeoBone");
            applyEpicFightPoseToGeckoBones(baked, bakedGeoModelClass, geoBoneClass, entitypatch);
            return true;
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return false;
        }
    }

    /**
     * An unmodifiable bundle of the seven reflected GeoBone methods for one bone class, built only
     * when all seven resolve.
     */
    private static final class GeckoBoneMutators {
        final Method getName;
        final Method getChildBones;
        final Method setRotX;
        final Method setRotY;
        final Method setRotZ;
        final Method setTrackingMatrices;
        final Method markRotationAsChanged;

        GeckoBoneMutators(
                Method getName,
                Method getChildBones,
                Method setRotX,
                Method setRotY,
                Method setRotZ,
                Method setTrackingMatrices,
                Method markRotationAsChanged
        ) {
            this.getName = getName;
            this.getChildBones = getChildBones;
            this.setRotX = setRotX;
            this.setRotY = setRotY;
            this.setRotZ = setRotZ;
            this.setTrackingMatrices = setTrackingMatrices;
            this.markRotationAsChanged = markRotationAsChanged;
        }
    }
}
