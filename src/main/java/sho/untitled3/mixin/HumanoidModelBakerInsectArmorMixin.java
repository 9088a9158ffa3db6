/*
 * Runs around Epic Fight's static bakeArmor: at its start, a registered JJK armor item whose Forge
 * model is a GeckoLib armor renderer has that renderer prepared for the entity, stack, slot and
 * original model, and GeckoArmorBakeContext.begin is called; at each return
 * GeckoArmorBakeContext.end is called. Items whose id lies in the jujutsucrafts namespace then,
 * when the texture-redirect check passes and the entity is not a player, lose their entries in the
 * baker's private static caches before the bake proceeds.
 */
package sho.untitled3.mixin;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.client.JjcEpicfightBipedRendererRegistration;
import sho.untitled3.client.compat.GeckoArmorBakeContext;
import sho.untitled3.jjsk.JujutsucraftsArmorEpicfightCompat;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.client.mesh.HumanoidMesh;

/**
 * Hooks Epic Fight armor baking: prepares GeckoLib armor renderers of JJK armor items before the bake and, for
 * non-player entities, clears the baker's cached results for "jujutsucrafts" armor so it is baked again.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = HumanoidModelBaker.class, remap = false)
public class HumanoidModelBakerInsectArmorMixin {

    /**
     * Reflected handles on the baker's private static fields, looked up on first use and reused by
     * later calls.
     */
    private static Field exceptionalModelsField;
    private static Field bakedModelsField;

    /**
     * Removes ar from the exceptional set and id from the baked map; a null field value or a null
     * id skips that removal, and any reflective failure is swallowed and ends the method early.
     */
    @SuppressWarnings("unchecked")
    private static void jujutsuepic$resetJjskAddonBakeCaches(ArmorItem ar, ResourceLocation id) {
        try {
            if (exceptionalModelsField == null) {
                exceptionalModelsField = HumanoidModelBaker.class.getDeclaredField("EXCEPTIONAL_MODELS");
                exceptionalModelsField.setAccessible(true);
            }
            if (bakedModelsField == null) {
                bakedModelsField = HumanoidModelBaker.class.getDeclaredField("BAKED_MODELS");
                bakedModelsField.setAccessible(true);
            }
            // The fields are static, so get takes null as its receiver.
            Set<ArmorItem> exceptional = (Set<ArmorItem>) exceptionalModelsField.get(null);
            if (exceptional != null) {
                exceptional.remove(ar);
            }
            Map<ResourceLocation, SkinnedMesh> baked = (Map<ResourceLocation, SkinnedMesh>) bakedModelsField.get(null);
            if (baked != null && id != null) {
                baked.remove(id);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static boolean jujutsuepic$shouldResetJjskBakerCaches(LivingEntity entityLiving) {
        return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(entityLiving);
    }

    @Inject(
            method = "bakeArmor",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void jujutsuepic$armorUseEpicfightSlotMesh(LivingEntity entityLiving, ItemStack itemstack,
                                                              ArmorItem armorItem, EquipmentSlot slot,
                                                              HumanoidModel<?> originalModel, Model forgeModel,
                                                              HumanoidModel<?> entityModel, HumanoidMesh entityMesh,
                                                              CallbackInfoReturnable<SkinnedMesh> cir) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(armorItem);
        // Only GeckoLib renderers of registered JJK armor ids are prepared; any other item goes
        // straight to the namespace checks below.
        if (id != null && JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(id) && forgeModel instanceof GeoArmorRenderer<?> gar) {
            gar.prepForRender(entityLiving, itemstack, slot, originalModel);
            GeckoArmorBakeContext.begin();
        }

        if (id == null) {
            return;
        }
        // Example: an id whose m_135827_ value is exactly "jujutsucrafts" continues, while any
        // other value returns here and keeps its cached bake.
        if (!"jujutsucrafts".equals(id.m_135827_())) {
            return;
        }
        // The reset needs both a passing redirect check and a non-player entity, so players always
        // keep their cached bakes.
        if (!jujutsuepic$shouldResetJjskBakerCaches(entityLiving) || entityLiving instanceof Player) {
            return;
        }
        jujutsuepic$resetJjskAddonBakeCaches(armorItem, id);
        /* Cached bakes are cleared before baking, for non-player entities only. */
    }

    /**
     * Runs at each normal return of bakeArmor, so end is called even when begin was skipped above.
     */
    @Inject(
            method = "bakeArmor",
            at = @At("RETURN"),
            remap = false
    )
    private static void jujutsuepic$endGeckoArmorBake(CallbackInfoReturnable<SkinnedMesh> cir) {
        GeckoArmorBakeContext.end();
    }
}
