/*
 * Lets hits carrying the jujutsucraft start_animation damage type pass one cancellation point in
 * EpicFight's entity attack event handler; other calls at that point behave as before.
 */
package sho.untitled3.mixin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips EpicFight's second {@code setCanceled(true)} in {@code attackEvent} for damage of type
 * {@code jujutsucraft:start_animation}, so those hits are not cancelled there.
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.events.EntityEvents", remap = false)
public class EpicFightEntityEventsAttackMixin {

    /**
     * Registry key for the damage type, built once and compared against each event's damage
     * source.
     */
    private static final ResourceKey<DamageType> JUJUTSUEPIC$JUJUTSUCRAFT_START_ANIMATION = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "start_animation"));

    /**
     * Ordinal 1 picks the second setCanceled call in attackEvent; the first and any later ones are
     * left untouched.
     */
    @Redirect(
            method = "attackEvent",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/event/entity/living/LivingAttackEvent;setCanceled(Z)V",
                    ordinal = 1),
            remap = false)
    private static void jujutsuepic$doNotCancelJjcStartAnimation(LivingAttackEvent event, boolean cancel) {
        // Only a request to cancel is dropped; a call with false, or a cancel for any other damage
        // type, is forwarded unchanged.
        if (cancel && event.getSource().m_276093_(JUJUTSUEPIC$JUJUTSUCRAFT_START_ANIMATION)) {
            return;
        }
        event.setCanceled(cancel);
    }
}
