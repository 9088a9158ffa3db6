// Stand-in for Epic Fight's attributes: the off-hand attributes as Forge registry objects.
package yesman.epicfight.world.entity.ai.attribute;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EpicFightAttributes {
    /**
     * Only a lookup of the id in Forge's registry; Epic Fight registers these attributes itself.
     */
    public static final RegistryObject<Attribute> OFFHAND_ARMOR_NEGATION = RegistryObject.create(ResourceLocation.fromNamespaceAndPath("epicfight", "offhand_armor_negation"), ForgeRegistries.ATTRIBUTES);
    public static final RegistryObject<Attribute> OFFHAND_ATTACK_SPEED = RegistryObject.create(ResourceLocation.fromNamespaceAndPath("epicfight", "offhand_attack_speed"), ForgeRegistries.ATTRIBUTES);
}
