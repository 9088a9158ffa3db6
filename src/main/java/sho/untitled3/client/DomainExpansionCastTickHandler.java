package sho.untitled3.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

/**
 * <strong>Tick</strong>: runs the weak-attack client tick and stops the JJC animation layer while it is suppressed.
 * <strong>Frame (every render)</strong>: polls entity domain casts, ticks all cast clients and repeats the
 * suppression check for the local player.
 */
@Mod.EventBusSubscriber(modid = "jujutsuepic", value = Dist.CLIENT)
public final class DomainExpansionCastTickHandler {

    private DomainExpansionCastTickHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Both phases fire every tick, so filtering to END makes the body run once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            return;
        }
        // Runs before the combined check below; that call already stops the layer for weak-attack
        // suppression, and the check here also covers domain-cast suppression.
        JjcEpicfightBasicAttackClient.tickClient(player);
        // Stop the JJC animation layer while a domain cast or weak attack suppresses it
        if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
                || JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
            JujutsuAnimCheck.stopLayer(player);
            JujutsuAnimCheck.clearStickyState(player);
        }
    }

    /**
     * Per-frame counterpart of {@link #onClientTick}, which only runs at tick rate.
     */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Advance per-frame animation state before polling.
        JujutsuAnimCheck.tickRenderFrame();
        // The level can be null, for example before a world is joined; polling is skipped then,
        // but tickAllClients still runs.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            DomainExpansionCastController.pollEntityDomainCasts(mc.f_91073_);
        }
        DomainExpansionCastController.tickAllClients();
        // The local player is read after the cast updates, and can be null while the level is not.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        JjcEpicfightBasicAttackClient.tickClient(player);
        // Repeated every frame, so suppression that begins between ticks takes effect before the
        // next tick.
        if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
                || JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
            JujutsuAnimCheck.stopLayer(player);
            JujutsuAnimCheck.clearStickyState(player);
        }
    }
}
