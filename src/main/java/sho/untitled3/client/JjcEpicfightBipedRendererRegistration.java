/*
 * Registers, at client renderer setup on the mod bus, a JujutsucraftVanillaBipedRenderer for each
 * entity id in the biped manifest from JjcEpicfightBipedTargets. It also decides which living
 * entities get the armor texture redirect applied by EpicFightRenderHook. The manifest is copied
 * once into an immutable cached set, so renderer registration and the promotion check read the
 * same ids. Nothing is registered unless jujutsucraft or jujutsucrafts is loaded. Single ids are
 * skipped when their namespace mod is absent or their entity type is not registered.
 */
package sho.untitled3.client;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import sho.untitled3.compat.JjcEpicfightBipedTargets;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Client: registers vanilla biped renderers for every entity id in the biped manifest.
 *
 * <p>Server-safe: manifest and {@code epicFightPromoteHumanoidMobpatch} use {@link JjcEpicfightBipedTargets};
 * only {@code @EventBusSubscriber(value = CLIENT)} lives here.</p>
 */
@Mod.EventBusSubscriber(modid = "jujutsuepic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class JjcEpicfightBipedRendererRegistration {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Lazily filled by effectiveManifest() and never reset here; volatile so a set built on one
     * thread is visible on others.
     */
    private static volatile Set<ResourceLocation> effectiveManifest;

    private JjcEpicfightBipedRendererRegistration() {
    }

    private static Set<ResourceLocation> getManifestEntityIds() {
        // Copies into a fresh mutable set so later copying never shares the source collection.
        return new HashSet<>(JjcEpicfightBipedTargets.getManifestEntityIds());
    }

    private static Set<ResourceLocation> effectiveManifest() {
        Set<ResourceLocation> cached = effectiveManifest;
        if (cached == null) {
            // Two threads may both build the set on first use; each writes a complete immutable
            // copy, and later calls reuse whichever was stored.
            cached = Set.copyOf(getManifestEntityIds());
            effectiveManifest = cached;
        }
        return cached;
    }

    /**
     * True when the entity type passes {@link JjcEpicfightBipedTargets}' promotion check and its id is in the
     * manifest. Used by {@link #shouldApplyJjkArmorTextureRedirect}.
     */
    public static boolean epicFightPromoteHumanoidMobpatch(EntityType<?> entityType) {
        // Both conditions must hold; an entity type approved by the targets check but absent from
        // the manifest is not promoted.
        if (!JjcEpicfightBipedTargets.epicFightPromoteHumanoidMobpatch(entityType)) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        // Types with no registry key are never promoted.
        return id != null && effectiveManifest().contains(id);
    }

    /**
     * Players and promoted manifest entities always get the armor redirect; other mobs only when their
     * {@link LivingEntityPatch#overrideRender()} is set.
     */
    public static boolean shouldApplyJjkArmorTextureRedirect(LivingEntity living) {
        if (living == null) {
            return false;
        }
        // Players pass before any registry or capability lookup.
        if (living instanceof Player) {
            return true;
        }
        if (epicFightPromoteHumanoidMobpatch(living.m_6095_())) {
            return true;
        }
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
        // An entity with no Epic Fight patch gets no redirect.
        return patch != null && patch.overrideRender();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // With neither mod loaded, no manifest id could resolve, so the manifest is not even read.
        if (!ModList.get().isLoaded("jujutsucraft") && !ModList.get().isLoaded("jujutsucrafts")) {
            return;
        }
        Set<ResourceLocation> ids = effectiveManifest();
        // An empty manifest registers nothing and is logged once as a warning.
        if (ids.isEmpty()) {
            LOGGER.warn(
                    "[jujutsuepic] biped render manifest missing or empty: /data/jujutsuepic/jjc_epicfight_biped_render_targets.json");
            return;
        }
        boolean jjcLoaded = ModList.get().isLoaded("jujutsucraft");
        boolean jjskLoaded = ModList.get().isLoaded("jujutsucrafts");
        int ok = 0;
        int missingType = 0;
        // Every skipped id adds to missingType, so ok plus missingType equals the manifest size in
        // the final log.
        for (ResourceLocation key : ids) {
            // Ids from an absent mod are counted missing without a registry lookup.
            if ("jujutsucraft".equals(key.m_135827_()) && !jjcLoaded) {
                missingType++;
                continue;
            }
            if ("jujutsucrafts".equals(key.m_135827_()) && !jjskLoaded) {
                missingType++;
                continue;
            }
            // containsKey is checked before getValue so unregistered ids are rejected explicitly
            // instead of going through getValue.
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(key)) {
                missingType++;
                LOGGER.debug("[jujutsuepic] biped manifest: entity type not registered (skipped): {}", key);
                continue;
            }
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
            // A null result or this one type constant counts as missing, so no biped renderer is
            // bound to it.
            if (type == null || type == EntityType.f_20510_) {
                missingType++;
                LOGGER.debug("[jujutsuepic] biped manifest: refused default/pig fallback for: {}", key);
                continue;
            }
            // The lambda captures this manifest key, so each renderer resolves skins for its own
            // entity id.
            registerLivingBiped(event, type, e -> JjcBipedSkinTextures.textureForEntity(e, key));
            ok++;
        }
        LOGGER.info("[jujutsuepic] Registered vanilla biped renderers for {} JJC mobpatch entities ({} ids unknown at register time)",
                ok, missingType);
    }

    private static void registerLivingBiped(
            EntityRenderersEvent.RegisterRenderers event,
            EntityType<?> type,
            Function<LivingEntity, ResourceLocation> textureGetter) {
        // Raw casts let one provider typed for LivingEntity be registered for an EntityType of
        // unknown generic type.
        @SuppressWarnings({"unchecked", "rawtypes"})
        EntityRendererProvider<LivingEntity> provider = (EntityRendererProvider)
                ((EntityRendererProvider) ctx -> new JujutsucraftVanillaBipedRenderer(ctx, textureGetter));
        event.registerEntityRenderer((EntityType) type, provider);
    }

}
