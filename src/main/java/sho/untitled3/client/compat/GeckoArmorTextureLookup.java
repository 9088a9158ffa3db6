/*
 * Finds the texture a GeckoLib armor renderer reports for an armor item. It asks Forge for the
 * item's armor model and, when that model is a GeoArmorRenderer, queries its texture for the item.
 * Results, misses included, are cached per item in a concurrent map until clear() runs. Later
 * calls with another entity, slot or model therefore get the first answer computed for that item.
 */
package sho.untitled3.client.compat;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ForgeHooksClient;

import org.slf4j.Logger;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Resolves the texture a GeckoLib armor renderer would use for an armor item, cached per item.
 */
@OnlyIn(Dist.CLIENT)
public final class GeckoArmorTextureLookup {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Cached resolved texture per item (empty = not a Gecko item or no texture). */
    private static final Map<Item, Optional<String>> CACHE = new ConcurrentHashMap<>();

    private GeckoArmorTextureLookup() {
    }

    public static String textureFor(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                    HumanoidModel<?> original) {
        Item item = stack.m_41720_();
        // A cached empty Optional means a previous lookup found nothing, which returns null
        // without repeating the model query.
        Optional<String> cached = CACHE.get(item);
        if (cached != null) {
            return cached.orElse(null);
        }

        String found = null;
        // Non-Gecko items, or calls missing an entity or original model, skip the query and cache
        // a miss.
        if (item instanceof GeoAnimatable animatable && entity != null && original != null) {
            try {
                // The renderer Forge returns is used only when it is a GeoArmorRenderer; other
                // model types leave found null.
                Model model = ForgeHooksClient.getArmorModel(entity, stack, slot, original);
                if (model instanceof GeoArmorRenderer<?> geoRenderer) {
                    @SuppressWarnings("unchecked")
                    GeoRenderer<GeoAnimatable> gecko = (GeoRenderer<GeoAnimatable>) (GeoRenderer<?>) geoRenderer;
                    ResourceLocation texture = gecko.getTextureLocation(animatable);
                    // Only accept the texture if the resource actually exists, so the caller can fall
                    // back to the Forge texture path.
                    if (texture != null
                            && Minecraft.m_91087_().m_91098_().m_213713_(texture).isPresent()) {
                        found = texture.toString();
                    }
                }
            } catch (RuntimeException e) {
                LOGGER.debug("[jujutsuepic] Gecko armor texture lookup failed for {}", item, e);
            }
        }
        // Caching the result even when null stops a failing or non-Gecko item from being queried
        // on every armor render.
        CACHE.put(item, Optional.ofNullable(found));
        return found;
    }

    public static void clear() {
        CACHE.clear();
    }
}
