/*
 * Hooks three Epic Fight client events on the Forge event bus, but only after register() confirms
 * Epic Fight is loaded. The player render and composite-motion handlers ask the two suppression
 * checks about the player. When either check fires, they mark the player to render through Epic
 * Fight or clear a DIGGING composite layer. The armor texture handler redirects textures of
 * recognised armor items for entities that JjcEpicfightBipedRendererRegistration approves. It
 * prefers a GeckoLib texture and falls back to Forge's armor texture hook. Epic Fight types appear
 * only inside the nested Subscriber, so they are resolved only when Subscriber.register runs after
 * the check.
 */
package sho.untitled3.client;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import sho.untitled3.client.compat.GeckoArmorTextureLookup;
import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;
import sho.untitled3.jjsk.JujutsucraftsArmorEpicfightCompat;

import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.client.forgeevent.UpdatePlayerMotionEvent;

/**
 * Registers client event handlers used to override Epic Fight's humanoid render pipeline for selected entities.
 */
public final class EpicFightRenderHook {

    private static final Logger LOGGER = LogUtils.getLogger();

    private EpicFightRenderHook() {
    }

    /**
     * Entry point; it returns quietly when the mod list is unavailable, throws, or lacks Epic
     * Fight, so callers need no guard of their own.
     */
    public static void register() {
        boolean efLoaded;
        try {
            // A null ModList counts as "not loaded" rather than throwing, and any exception during
            // the check is logged and aborts registration.
            efLoaded = ModList.get() != null && ModList.get().isLoaded("epicfight");
        } catch (Throwable t) {
            LOGGER.warn("[jujutsuepic] ModList check threw, skipping EF hook register", t);
            return;
        }
        if (!efLoaded) {
            LOGGER.info("[jujutsuepic] Epic Fight not loaded, skipping render override hook");
            return;
        }

        try {
            LOGGER.info("================================================================");
            Subscriber.register();
            LOGGER.info("[jujutsuepic] BUILD MARKER v135 (server-safe biped manifest)");
            LOGGER.info("[jujutsuepic] EpicFightRenderHook registered");
        } catch (LinkageError e) {
            LOGGER.warn("[jujutsuepic] Failed to register EpicFightRenderHook (LinkageError)", e);
        } catch (Throwable t) {
            LOGGER.warn("[jujutsuepic] Failed to register EpicFightRenderHook", t);
        }
    }

    /**
     * Holds every handler that touches Epic Fight API types, keeping them out of the outer class
     * so the mod check can run first.
     */
    private static final class Subscriber {
        static void register() {
            // Registering the class (not an instance) subscribes its static @SubscribeEvent
            // methods.
            MinecraftForge.EVENT_BUS.register(Subscriber.class);
        }

        /**
         * Runs after other handlers at higher priorities; it only ever sets the render flag to
         * true and never clears it.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onRenderEpicFightPlayer(RenderEpicFightPlayerEvent event) {
            if (event == null) {
                return;
            }
            var patch = event.getPlayerPatch();
            if (patch == null) {
                return;
            }
            LivingEntity living = patch.getOriginal();
            if (living instanceof Player player) {
                // Either suppression source is enough; both take the player directly.
                if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
                        || JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
                    event.setShouldRender(true);
                }
            }
        }

        /**
         * Only the DIGGING composite layer is touched; every other motion is left as is.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void onCompositeLivingMotion(UpdatePlayerMotionEvent.CompositeLayer event) {
            if (event == null || event.getPlayerPatch() == null) {
                return;
            }
            if (event.getMotion() != LivingMotions.DIGGING) {
                return;
            }
            var player = event.getPlayerPatch().getOriginal();
            if (player == null) {
                return;
            }
            if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
                    || JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
                // Replacing DIGGING with NONE drops the composite layer while a suppression check
                // is active.
                event.setMotion(LivingMotions.NONE);
            }
        }

        /**
         * Lowest priority, so its result location replaces whatever earlier handlers set.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onAnimatedArmorTexture(AnimatedArmorTextureEvent event) {
            if (event == null) {
                return;
            }
            if (!(event.getItemstack().m_41720_() instanceof ArmorItem armorItem)) {
                return;
            }
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armorItem);
            // Items without a registry id, or outside the compat class's armor set, keep Epic
            // Fight's texture.
            if (itemId == null || !JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(itemId)) {
                return;
            }
            LivingEntity living = event.getLivingEntity();
            if (living == null) {
                return;
            }
            // Delegates the entity check to the biped registration class, so players, promoted
            // manifest entities and render-overriding patches share one rule.
            if (!shouldFixJjkArmorTextureForEvent(living)) {
                return;
            }

            // When the compat class already knows a Gecko texture for this item id, the Gecko
            // lookup is skipped and geckoTexture stays null; otherwise the cached Gecko lookup
            // runs.
            String geckoTexture = JujutsucraftsArmorEpicfightCompat.geckoArmorTexture(itemId) != null
                    ? null
                    : GeckoArmorTextureLookup.textureFor(
                    living, event.getItemstack(), event.getEquipmentSlot(), event.getOriginalModel());
            if (geckoTexture != null) {
                event.setResultLocation(ResourceLocation.parse(geckoTexture));
                return;
            }

            // Builds the default vanilla path first so Forge's hook receives it as the fallback
            // the item may replace.
            String defaultVanillaPath = JujutsucraftsArmorEpicfightCompat.vanillaArmorTexturePathBeforeForgeHook(
                    armorItem, event.getEquipmentSlot(), null);
            String forgePath = ForgeHooksClient.getArmorTexture(
                    living, event.getItemstack(), defaultVanillaPath, event.getEquipmentSlot(), null);
            // A null Forge path leaves the event's texture unchanged.
            if (forgePath == null) {
                return;
            }
            String fixed = JujutsucraftsArmorEpicfightCompat.resolveArmorTextureForForgeHook(itemId, forgePath);
            // The compat fix wins when it returns a path; otherwise Forge's path is used as is.
            String chosen = fixed != null ? fixed : forgePath;
            event.setResultLocation(ResourceLocation.parse(chosen));
        }

        private static boolean shouldFixJjkArmorTextureForEvent(LivingEntity living) {
            return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(living);
        }
    }
}
