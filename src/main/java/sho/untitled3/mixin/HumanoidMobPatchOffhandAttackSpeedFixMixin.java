/*
 * Redirects one static field read inside EpicFight's humanoid mob held-item update so that it
 * yields the offhand attack speed attribute in place of the offhand armor negation one.
 */
package sho.untitled3.mixin;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/**
 * 使用 {@link Redirect} 将 {@code updateHeldItem} 内第二处 {@code OFFHAND_ARMOR_NEGATION} 字段读取替换为
 * {@code OFFHAND_ATTACK_SPEED}。
 */
@Pseudo
@Mixin(value = HumanoidMobPatch.class, remap = false)
public class HumanoidMobPatchOffhandAttackSpeedFixMixin {

    /**
     * Ordinal 1 targets only the second GETSTATIC of that field in updateHeldItem, so the first
     * read still gets armor negation. The handler must return the same RegistryObject type the
     * field holds.
     */
    @Redirect(
            method = "updateHeldItem",
            at = @At(
                    value = "FIELD",
                    opcode = Opcodes.GETSTATIC,
                    target = "Lyesman/epicfight/world/entity/ai/attribute/EpicFightAttributes;OFFHAND_ARMOR_NEGATION:Lnet/minecraftforge/registries/RegistryObject;",
                    ordinal = 1),
            remap = false)
    private RegistryObject<Attribute> jujutsuepic$useOffhandAttackSpeedForAttackSpeedModifiers() {
        return EpicFightAttributes.OFFHAND_ATTACK_SPEED;
    }
}
