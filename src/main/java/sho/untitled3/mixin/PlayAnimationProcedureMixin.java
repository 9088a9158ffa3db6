/*
 * Hooks JJC's animation procedure on the server side at both ends. At entry, a server player gets
 * a chance to continue an EpicFight basic attack combo through the bridge. At exit, a non-player
 * living entity in a domain cast server context is logged. It is then sent as an entity domain
 * cast with the technique id resolved from its state. Null worlds and client-side calls are
 * ignored by both hooks.
 */
package sho.untitled3.mixin;

import com.mojang.logging.LogUtils;

import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.DomainExpansionCastSupport;
import sho.untitled3.compat.DomainExpansionMotionRegistry;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;
import sho.untitled3.network.JujutsuEpicNetwork;

/**
 * サーバー側の {@code PlayAnimationProcedure} に割り込む。
 * <ul>
 *   <li>HEAD: {@link ServerPlayer} なら次のコンボ再生を試みる。</li>
 *   <li>RETURN: プレイヤー以外で {@link DomainExpansionCastSupport#isEntityDomainCastServerContext} が真なら、
 *   {@link DomainExpansionMotionRegistry#resolveTechniqueId(LivingEntity)} の技 ID で領域キャストを送信する。</li>
 * </ul>
 */
@Mixin(value = PlayAnimationProcedure.class, remap = false)
public class PlayAnimationProcedureMixin {

	private static final Logger LOGGER = LogUtils.getLogger();

	@Inject(
			method = "execute",
			at = @At("HEAD"),
			remap = false)
	private static void jujutsuepic$onPlayAnimationHead(LevelAccessor world, Entity entity, CallbackInfo ci) {
		// Only ServerPlayer passes; other entities are handled by the RETURN hook.
		if (world == null || world.m_5776_() || !(entity instanceof ServerPlayer serverPlayer))
			return;
		JjcEpicfightBasicAttackBridge.tryPlayNextCombo(serverPlayer);
	}

	@Inject(
			method = "execute",
			at = @At("RETURN"),
			remap = false)
	private static void jujutsuepic$onPlayAnimationReturn(LevelAccessor world, Entity entity, CallbackInfo ci) {
		// The same world checks as the HEAD hook, but any living entity passes here.
		if (world == null || world.m_5776_() || !(entity instanceof LivingEntity living))
			return;
		// Players are excluded because the HEAD hook covers them.
		if (living instanceof Player)
			return;
		if (!DomainExpansionCastSupport.isEntityDomainCastServerContext(living))
			return;
		// Logs the resolved technique id with four persistent data values as they stand when the
		// signal fires, to trace what triggered the cast.
		LOGGER.info(
				"[jujutsuepic] Domain cast server signal (technique={}, skill={}, select={}, cnt3={}, cnt1={}) for {}",
				DomainExpansionMotionRegistry.resolveTechniqueId(living),
				living.getPersistentData().m_128459_("skill"),
				living.getPersistentData().m_128459_("select"),
				living.getPersistentData().m_128459_("cnt3"),
				living.getPersistentData().m_128459_("cnt1"),
				living.m_7755_().getString());
		// The technique id is resolved again rather than reused from the log call; both calls read
		// the same entity state at the same point.
		JujutsuEpicNetwork.sendEntityDomainCast(living,
				DomainExpansionMotionRegistry.resolveTechniqueId(living));
	}
}
