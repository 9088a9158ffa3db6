/*
 * Forces a fixed insect armor texture path when Forge resolves armor textures. At the head of
 * getArmorTexture the hook checks two things: the stack's item must be an InsectArmorItem, and the
 * wearer must be a living entity that the renderer registration marks for texture redirection.
 * When both hold, it sets the return value, which ends the call before Forge computes its own
 * path; any other item or entity leaves the original call untouched.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.item.InsectArmorItem;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ForgeHooksClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.client.JjcEpicfightBipedRendererRegistration;

/**
 * {@code InsectArmorItem} 用：<strong>{@link ForgeHooksClient} の {@code getArmorTexture}</strong> 経路で
 * <strong>HEAD キャンセル</strong>し、リダイレクト対象のエンティティなら
 * <strong>{@code jujutsucraft:textures/item/insect_armor.png} を返す</strong>。
 * <p>{@link InsectArmorItem} 以外は触らない。</p>
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = ForgeHooksClient.class, remap = false)
public class InsectArmorItemMixin {

	/**
	 * Null and non-living entities give false, so the redirect check only ever receives a
	 * LivingEntity; the instanceof test alone already rejects null.
	 */
	private static boolean jujutsuepic$shouldFixInsectArmorTexture(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity living))
			return false;
		return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(living);
	}

	@Inject(
			method = "getArmorTexture",
			at = @At("HEAD"),
			cancellable = true,
			remap = false)
	private static void jujutsuepic$insectArmorTexture(Entity entity, ItemStack armor, String defaultPath,
			EquipmentSlot slot, String type, CallbackInfoReturnable<String> cir) {
		// The item type is checked first so the entity lookup runs only for insect armor.
		if (!(armor.m_41720_() instanceof InsectArmorItem))
			return;
		if (!jujutsuepic$shouldFixInsectArmorTexture(entity))
			return;
		// Setting a return value on a cancellable HEAD callback skips the rest of getArmorTexture,
		// so this one path is returned for every slot and layer type.
		cir.setReturnValue("jujutsucraft:textures/item/insect_armor.png");
	}
}
