// Stand-in for JujutsuCraft's InsectArmorItem: the insect armor pieces, Gecko armor of material jujutsucraft:insect_armor.
package net.mcreator.jujutsucraft.item;

import net.mcreator.jujutsucraft.client.renderer.JujutsucraftArmorRenderer;
import net.minecraft.world.entity.EquipmentSlot;

public class InsectArmorItem extends GeoArmorItem {
    public InsectArmorItem(EquipmentSlot slot) {
        super("jujutsucraft:insect_armor", slot, JujutsucraftArmorRenderer::new);
    }
}
