/*
 * Rewrites the armor texture path after Forge's getArmorTexture has produced it. The RETURN hook
 * keeps that path unless three things hold: the stack holds an ArmorItem, the item's registry id
 * belongs to the JJK armor mod, and the wearer is a living entity chosen for redirection. When
 * they do, the compat helper maps the item id and the computed path to a replacement, which is
 * applied only when it is non-null and differs from the computed path.
 */
package sho.untitled3.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.client.JjcEpicfightBipedRendererRegistration;
import sho.untitled3.jjsk.JujutsucraftsArmorEpicfightCompat;

/**
 * {@link ForgeHooksClient#getArmorTexture} の戻り値を <strong>RETURN</strong> で加工する。
 * <p>
 * JJK アーマー MOD のアイテムで、{@link JjcEpicfightBipedRendererRegistration} がリダイレクト対象と判断した
 * エンティティの場合のみ、{@link JujutsucraftsArmorEpicfightCompat} が解決したテクスチャへ差し替える。
 * </p>
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = ForgeHooksClient.class, remap = false)
public class JujutsucraftsArmorTextureMixin {

	/**
	 * The instanceof test also rejects null, so only a LivingEntity reaches the redirect check.
	 */
	private static boolean jujutsuepic$shouldFixJjkArmorTextureReturn(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity living))
			return false;
		return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(living);
	}

	@Inject(
			method = "getArmorTexture",
			at = @At("RETURN"),
			cancellable = true,
			remap = false)
	private static void jujutsuepic$jjskGeckoArmorTexture(Entity entity, ItemStack armor, String defaultPath,
			EquipmentSlot slot, String type, CallbackInfoReturnable<String> cir) {
		// Non-armor items leave before any registry lookup.
		if (!(armor.m_41720_() instanceof ArmorItem))
			return;
		if (!jujutsuepic$shouldFixJjkArmorTextureReturn(entity))
			return;

		// The registry key is what the compat helper uses to recognise JJK armor mod items; an
		// unregistered item gives a null key and stops here.
		ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armor.m_41720_());
		if (itemId == null || !JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(itemId))
			return;

		// At RETURN the callback holds the path Forge produced; a null path leaves nothing to map.
		String result = cir.getReturnValue();
		if (result == null) {
			return;
		}

		String gecko = JujutsucraftsArmorEpicfightCompat.resolveArmorTextureForForgeHook(itemId, result);
		// A null or identical result keeps Forge's value, so an override is set only when the path
		// actually changes.
		if (gecko == null || gecko.equals(result))
			return;

		cir.setReturnValue(gecko);
	}
}
