// Stand-in for JujutsuCraft's Gecko armor items: an ArmorItem whose armor model is its Gecko armor renderer.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class GeoArmorItem extends ArmorItem implements GeoItem {
    private final Supplier<GeoArmorRenderer<GeoArmorItem>> renderer;

    public GeoArmorItem(String material, EquipmentSlot slot, Supplier<GeoArmorRenderer<GeoArmorItem>> renderer) {
        super(material, slot);
        this.renderer = renderer;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<GeoArmorItem> armor;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                if (armor == null)
                    armor = renderer.get();
                armor.prepForRender(living, stack, slot, original);
                return armor;
            }
        });
    }

    // Model and texture named after the armor material: <ns>:geo/<material>.geo.json, <ns>:textures/item/<material>.png.
    public static class Model extends GeoModel<GeoArmorItem> {
        private static ResourceLocation path(GeoArmorItem item, String prefix, String suffix) {
            ResourceLocation material = ResourceLocation.parse(item.m_40401_().m_6082_());
            return ResourceLocation.fromNamespaceAndPath(material.m_135827_(), prefix + material.m_135815_() + suffix);
        }

        @Override
        public ResourceLocation getModelResource(GeoArmorItem item) {
            return path(item, "geo/", ".geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(GeoArmorItem item) {
            return path(item, "textures/item/", ".png");
        }
    }
}
