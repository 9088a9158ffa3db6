// Stand-in for Epic Fight's HumanoidMobPatch: applies the off-hand item's attributes when the held item changes.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class HumanoidMobPatch<T extends LivingEntity> extends MobPatch<T> {
    public final Map<RegistryObject<?>, Double> offhandAttributes = new HashMap<>();

    public HumanoidMobPatch(T original) {
        super(original);
    }

    public void updateHeldItem(double armorNegation, double attackSpeed) {
        this.offhandAttributes.put(EpicFightAttributes.OFFHAND_ARMOR_NEGATION, armorNegation);
        this.offhandAttributes.put(EpicFightAttributes.OFFHAND_ARMOR_NEGATION, attackSpeed);
    }
}
